/*
 * RecyclerView adapter that renders one cell per model_tasks_calender_view entry. Each cell has a
 * day-and-month label, a nested task list through AdpterTasks, an "N more..." counter, and a green
 * background for today. Cell clicks forward the position and model to the fragment's
 * onItemClickListCustom. currentMonth and currentYear are filled in each holder's constructor, so
 * they are set before any bind uses them.
 */
package com.zenraria.zenimplementation.master_activity.fragment_calender_view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenraria.zenimplementation.R;
import com.zenraria.zenimplementation.responses.model_tasks_calender_view;
import com.zenraria.zenimplementation.utility.utils;

import java.util.ArrayList;
import java.util.Calendar;

public class AdapterCalender extends RecyclerView.Adapter<AdapterCalender.HolderCalender> {

    private static final String tag = "AdapterCalender";
    utils u = new utils();
    Context c;
    AdpterTasks adpterTasks;
    ArrayList<model_tasks_calender_view> list;
    /**
     * 1-based month shown by this adapter, compared against Calendar.MONTH + 1.
     */
    int month;
    /**
     * Filled from the device clock whenever a holder is created.
     */
    int currentMonth;
    int year;
    int currentYear;
    FragmentCalenderView fragmentCalenderView;

    public AdapterCalender(Context c, FragmentCalenderView fragmentCalenderView, ArrayList<model_tasks_calender_view> list, int month, int year) {
        this.c = c;
        this.fragmentCalenderView = fragmentCalenderView;
        this.list = list;
        this.month = month;
        this.year = year;
    }

    @NonNull
    @Override
    public HolderCalender onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.calendar_item, parent, false);
        HolderCalender holderCalender = new HolderCalender(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(fragmentCalenderView!=null){
                    // The position is read at click time, not captured at creation, because
                    // holders are recycled across positions.
                    fragmentCalenderView.onItemClickListCustom(v,holderCalender.getAdapterPosition(),list.get(holderCalender.getAdapterPosition()));
                }
            }
        });
        return holderCalender;
    }

    @Override
    public void onBindViewHolder(@NonNull HolderCalender holder, int position) {
        model_tasks_calender_view model_tasks_calender_view = list.get(position);
        //set date
        if(model_tasks_calender_view.getDate()!=null && model_tasks_calender_view.getDate().length()>0){
            // The date is split on "-", with the day first and the month number second. For
            // example, "7-3" shows "7 - " followed by u.getMonth(3).
            String[] splitD = model_tasks_calender_view.getDate().split("-");
            holder.txtDate.setText(splitD[0] +" - "+u.getMonth(Integer.parseInt(splitD[1])));
        }

        //setting adapter
        holder.rvTasks.setLayoutManager(new LinearLayoutManager(c));
        // A new AdpterTasks is created on each bind, so the field keeps only the last one. The
        // fragment and parent model are passed along so task clicks can reach the fragment.
        adpterTasks = new AdpterTasks(c,fragmentCalenderView,model_tasks_calender_view.getData(),model_tasks_calender_view);
        holder.rvTasks.setAdapter(adpterTasks);
        adpterTasks.notifyDataSetChanged();

        //setting "and more"
        if(model_tasks_calender_view.getData().size()>3){
            holder.txtMore.setVisibility(View.VISIBLE);
            holder.txtMore.setText((model_tasks_calender_view.getData().size()-3)+" more...");
        }else{
            holder.txtMore.setVisibility(View.GONE);
            holder.txtMore.setText("");
        }

        //changing background of cell as per todays date
        try {
            // A cell is green only when the adapter's month and year equal the current ones and
            // its day part equals u.getToday(). For example, while viewing the current month on
            // the 14th, a cell dated "14-…" turns green. The else branch resets recycled holders,
            // and a non-numeric day leaves the background unchanged.
            if ((month == currentMonth) && (year==currentYear) &&  (Integer.parseInt(model_tasks_calender_view.getDate().split("-")[0]) == (u.getToday()))) {
                holder.main_layout.setBackground(ContextCompat.getDrawable(c, R.drawable.round_corners_calender_green));
            } else {
                holder.main_layout.setBackground(ContextCompat.getDrawable(c, R.drawable.round_corners_calender));
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class HolderCalender extends RecyclerView.ViewHolder {

        TextView txtDate, txtMore;
        LinearLayout main_layout;
        RecyclerView rvTasks;

        public HolderCalender(@NonNull View itemView) {
            super(itemView);
            txtDate = itemView.findViewById(R.id.txtDate);
            txtMore = itemView.findViewById(R.id.txtMore);
            main_layout = itemView.findViewById(R.id.main_layout);
            rvTasks = itemView.findViewById(R.id.rvTasks);
            // Each holder creation rewrites the adapter-level currentMonth and currentYear fields.
            Calendar calendar = Calendar.getInstance();
            currentMonth = calendar.get(Calendar.MONTH) + 1;
            currentYear = calendar.get(Calendar.YEAR);
        }
    }
}
