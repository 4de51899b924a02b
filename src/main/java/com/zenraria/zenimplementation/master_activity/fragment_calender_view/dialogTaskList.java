/*
 * Dialog listing the tasks of one calendar day, taken from the model_tasks_calender_view it is
 * built with. The day's date fills the header, and its getData() list feeds AdapterTasksList.
 * Clicking a task opens dialogTaskDetail for just that task, and the close label dismisses the
 * dialog.
 */
package com.zenraria.zenimplementation.master_activity.fragment_calender_view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenraria.zenimplementation.R;
import com.zenraria.zenimplementation.interfaces.onItemClickCustom;
import com.zenraria.zenimplementation.responses.model_tasks_array;
import com.zenraria.zenimplementation.responses.model_tasks_calender_view;

import java.util.ArrayList;

public class dialogTaskList extends Dialog implements onItemClickCustom, View.OnClickListener {

    FragmentCalenderView fragmentCalenderView;

    RecyclerView rvTaskList;
    AdapterTasksList adapterTasksList;
    TextView txtClose, txtDate;
    Context c;
    /**
     * The day shown. onCreate reads its date and its task list, so it must not be null.
     */
    model_tasks_calender_view item;

    public dialogTaskList(Context c, FragmentCalenderView calenderView, model_tasks_calender_view tasksCalenderView) {
        super(c);
        this.c = c;
        this.fragmentCalenderView = calenderView;
        this.item = tasksCalenderView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede setContentView, or Android rejects the feature request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_dialog_task_list);

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = getWindow();
        // Only the width is widened to MATCH_PARENT; the other window attributes are copied
        // unchanged.
        layoutParams.copyFrom(window.getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;

        window.setAttributes(layoutParams);

        txtDate = findViewById(R.id.txtDate);
        rvTaskList = findViewById(R.id.rvTaskList);
        txtClose = findViewById(R.id.txtClose);

        txtClose.setOnClickListener(this);

        txtDate.setText(item.getDate());

        rvTaskList.setLayoutManager(new LinearLayoutManager(c));
        // The adapter gets the day's list directly and reports item clicks back to this dialog.
        adapterTasksList = new AdapterTasksList(c, this, item.getData());
        rvTaskList.setAdapter(adapterTasksList);
        adapterTasksList.notifyDataSetChanged();

    }

    @Override
    public void onItemClickListCustom(View view, int position, Object item) {

        // Expects a model_tasks_array; any other item type throws ClassCastException.
        model_tasks_array model = (model_tasks_array) item;
        // Wrapped in a one-element list because dialogTaskDetail shows that list under "Current
        // Task" and takes the project id for its "All" fetch from its first entry.
        ArrayList<model_tasks_array> modelTasksArrayArrayList = new ArrayList<model_tasks_array>();
        modelTasksArrayArrayList.add(model);

        dialogTaskDetail dialogTaskDetail = new dialogTaskDetail(c,this, modelTasksArrayArrayList);
        dialogTaskDetail.show();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.txtClose){
            dismiss();
        }
    }
}
