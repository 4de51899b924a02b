/*
 * Shows up to three task titles for one calendar entry mc, each numbered from 1. Every row has a
 * tap listener that sends the same entry mc to fragmentCalenderView.onClickEvent, so tapping any
 * row does the same thing.
 */
package com.zenraria.zenimplementation.master_activity.fragment_calender_view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenraria.zenimplementation.R;
import com.zenraria.zenimplementation.responses.model_tasks_array;
import com.zenraria.zenimplementation.responses.model_tasks_calender_view;

import java.util.ArrayList;

public class AdpterTasks extends RecyclerView.Adapter<AdpterTasks.Holder> {

    ArrayList<model_tasks_array> data;
    Context c;
    model_tasks_calender_view mc;
    FragmentCalenderView fragmentCalenderView;

    public AdpterTasks(Context c, FragmentCalenderView fragmentCalenderView, ArrayList<model_tasks_array> data, model_tasks_calender_view mc) {
        this.c = c;
        this.fragmentCalenderView = fragmentCalenderView;
        this.data = data;
        this.mc = mc;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_layout_task, parent, false);
        Holder holder = new Holder(v);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null fragment leaves rows inert; the tap passes the whole entry mc, not the
                // tapped task.
                if (fragmentCalenderView != null) {
                    fragmentCalenderView.onClickEvent(mc);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // Tasks Array Model
        model_tasks_array m = data.get(position);

        // Row text for position 1 and title "Audit" is "2.) Audit".
        holder.txtTasks.setText((position + 1) + ".) " + m.getTitle());
    }

    // Shows at most three tasks
    @Override
    public int getItemCount() {
        // Caps the rows: 2 tasks give 2 rows, 5 tasks give 3, so tasks past the third are never
        // bound.
        return data.size() <= 3 ? data.size() : 3;
    }

    public class Holder extends RecyclerView.ViewHolder {
        TextView txtTasks, txtMore;

        /**
         * Only txtTasks is looked up; txtMore is never assigned here.
         */
        public Holder(@NonNull View itemView) {
            super(itemView);
            txtTasks = itemView.findViewById(R.id.txtTasks);
        }
    }

}
