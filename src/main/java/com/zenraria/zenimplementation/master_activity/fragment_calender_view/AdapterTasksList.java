/*
 * Shows a numbered list of tasks with title, status and project title, and passes row taps to a
 * dialogTaskList listener. The click listener is attached once per view in onCreateViewHolder and
 * reads the holder's adapter position only when a tap happens. That position indexes data, so the
 * listener gets the task at that index in the list at tap time.
 */
package com.zenraria.zenimplementation.master_activity.fragment_calender_view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zenraria.zenimplementation.R;
import com.zenraria.zenimplementation.responses.model_tasks_array;
import com.zenraria.zenimplementation.utility.utils;

import java.util.ArrayList;

public class AdapterTasksList extends RecyclerView.Adapter<AdapterTasksList.Holder> {
    private static final String tag = "AdapterTasksList";
    utils u = new utils();
    Context c;
    ArrayList<model_tasks_array> data;
    dialogTaskList d;

    public AdapterTasksList(Context c, dialogTaskList d, ArrayList<model_tasks_array> data) {
        this.c = c;
        this.d = d;
        this.data = data;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_layout_task_name_list, parent, false);
        Holder holder = new Holder(v);
        // Attached at creation rather than in onBindViewHolder, so one listener serves the view
        // through all recycles; the position comes from the holder at click time.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e(tag, "pos: " + holder.getAdapterPosition());
                // With a null d, taps only log the position and do nothing else.
                if (d != null) {
                    d.onItemClickListCustom(v, holder.getAdapterPosition(), data.get(holder.getAdapterPosition()));
                }
            }
        });
        return holder;
    }

    @SuppressLint({"RecyclerView", "SetTextI18n"})
    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // Tasks Array Model
        model_tasks_array m = data.get(position);

        // Serial numbers start at 1: position 0 shows "1.) ", position 4 shows "5.) ".
        holder.txtSrno.setText((position + 1) + ".) ");
        holder.txtTaskTitle.setText(m.getTitle());
        holder.txtTaskStatus.setText(m.getStatus().toUpperCase());
        // Only "Open" (light red) and "Close" (yellow) set a colour, and matching is
        // case-sensitive; any other status keeps the colour its recycled view last had.
        if (m.getStatus().equals("Open")) {
            holder.txtTaskStatus.setTextColor(ContextCompat.getColor(c, R.color.color_light_red));
        } else if (m.getStatus().equals("Close")) {
            holder.txtTaskStatus.setTextColor(ContextCompat.getColor(c, R.color.color_yellow));
        }
        holder.txtProjectName.setText(m.getProject_title());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class Holder extends RecyclerView.ViewHolder {
        TextView txtTaskTitle, txtTaskStatus, txtSrno, txtProjectName;

        public Holder(@NonNull View itemView) {
            super(itemView);
            txtTaskTitle = itemView.findViewById(R.id.txtTaskTitle);
            txtTaskStatus = itemView.findViewById(R.id.txtTaskStatus);
            txtSrno = itemView.findViewById(R.id.txtSrno);
            txtProjectName = itemView.findViewById(R.id.txtProjectName);
        }
    }
}
