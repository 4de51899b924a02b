/*
 * Dialog listing one project's tasks under two tabs. "Current Task" shows the list the caller
 * passes in, and "All" shows every task of that project as returned by the project-detail
 * endpoint. The project id and the header both come from the first entry of the caller's list.
 * onCreate builds the views, shows the caller's list, starts the "All" fetch straight away and
 * then installs the tab listener. That fetch refills taskListAll in place and notifies whichever
 * adapter is current, and each tab switch builds a fresh AdapterTasks over the matching list.
 */
package com.zenraria.zenimplementation.master_activity.fragment_calender_view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.zenraria.zenimplementation.R;
import com.zenraria.zenimplementation.responses.ResponseProjects;
import com.zenraria.zenimplementation.responses.model_projects_list;
import com.zenraria.zenimplementation.responses.model_tasks_array;
import com.zenraria.zenimplementation.utility.ApiConfig;
import com.zenraria.zenimplementation.utility.RetrofitInstance;
import com.zenraria.zenimplementation.utility.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class dialogTaskDetail extends Dialog implements View.OnClickListener {

    private static final String tag = "dialogTaskDetail";
    private static final String urlProjectList = "api/web_project_dtl";
    

    RecyclerView rvTasks;
    TextView txtClose, txtProjectTitle, txtProjectId;
    
    EditText edtSearchTask;
    TabLayout tabLayout;
    AdapterTasks adapterTasks;
    utils u = new utils();
    /**
     * Filled only by apiCallFetchAllTasks and kept across tab switches, so the "All" tab fetches
     * again only while it is empty.
     */
    ArrayList<model_tasks_array> taskListAll = new ArrayList<>();

    /**
     * The caller's list, held by reference since the constructor assigns it directly.
     */
    ArrayList<model_tasks_array> taskList;
    Context c;
    dialogTaskList dialogTaskList;



    /**
     * taskArrayList needs at least one task, because the fetch in onCreate reads its first entry
     * without a size check.
     */
    public dialogTaskDetail(Context c, dialogTaskList dialogTaskList, ArrayList<model_tasks_array> taskArrayList) {
        super(c);
        this.c = c;
        this.dialogTaskList = dialogTaskList;
        this.taskList = taskArrayList;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window features requested after
        // the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_dialog_task_detail);

        // Copies the current window attributes and changes only the width to MATCH_PARENT, so the
        // dialog spans the screen width while keeping its other attributes.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = getWindow();
        layoutParams.copyFrom(window.getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;

        window.setAttributes(layoutParams);

        tabLayout = findViewById(R.id.tabLayout);
        edtSearchTask = findViewById(R.id.edtSearchTask);
        rvTasks = findViewById(R.id.rvTasks);
        txtClose = findViewById(R.id.txtClose);
        txtProjectTitle = findViewById(R.id.txtProjectTitle);
        txtProjectId = findViewById(R.id.txtProjectId);

        
        rvTasks.setLayoutManager(new LinearLayoutManager(c));
        // The dialog opens on the caller's list.
        adapterTasks = new AdapterTasks(c, this, taskList, "myTasksArrayList");
        rvTasks.setAdapter(adapterTasks);
        adapterTasks.notifyDataSetChanged();

        // With an empty list the header keeps its layout text.
        if (taskList != null && taskList.size()>0){
            txtProjectTitle.setText(taskList.get(0).getProject_title());
            txtProjectId.setText("Project id - "+taskList.get(0).getProject_id());
        }


        // Started before any tab is chosen, so the "All" list may already be filled when that tab
        // is picked.
        apiCallFetchAllTasks();


        tabSelectedListener();

        txtClose.setOnClickListener(this);
    }


    private void apiCallFetchAllTasks() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("api_key", u.getString("apikey", ""));
        params.put("uname", u.getString("username", ""));
        // Requires at least one task in taskList, since the project id comes from its first entry.
        params.put("project_id", taskList.get(0).getProject_id());

        Call<ResponseProjects> call = RetrofitInstance.getRetrofitClient().create(ApiConfig.class).
                fetchProjectList(urlProjectList, params);

        call.enqueue(new Callback<ResponseProjects>() {
            @Override
            public void onResponse(Call<ResponseProjects> call, Response<ResponseProjects> response) {

                u.printLog(tag, call, response);

                if (response.isSuccessful() && response != null)
                {
                    ResponseProjects responseProjects = response.body();
                    String status = response.body().getStatus();

                    if (status.equals("true"))
                    {
                        try
                        {
                            // Only the tasks of the first project entry in the response are kept.
                            // The list is refilled, not appended to, since the "All" tab fetches
                            // again while it is empty, and the shown adapter is told of it.
                            taskListAll.clear();
                            // If the data array is empty or has no task list, the exception is
                            // caught below and taskListAll stays empty. The next "All" selection
                            // then fetches again.
                            taskListAll.addAll(responseProjects.getData().get(0).getModel_tasks_list());
                            adapterTasks.notifyDataSetChanged();
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                        // Logged whenever the status is "true", including after a caught error,
                        // when the size is 0.
                        Log.e(tag, "sizeProjectList: "+taskListAll.size());
                    }
                }
                else {
                    Log.e(tag, "response: "+response.code());
                }


            }

            @Override
            public void onFailure(Call<ResponseProjects> call, Throwable t) {
                Log.e(tag, "Throwable: " + t.getMessage());
            }
        });
    }


    private void tabSelectedListener()
    {
        // Sets only the starting colours for the tab at position 0. Later colours follow each
        // selection.
        if (tabLayout.getSelectedTabPosition() == 0) {
            tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(c, R.color.color_purple));
            tabLayout.setTabTextColors(ContextCompat.getColor(c, R.color.color_grey),
                    ContextCompat.getColor(c, R.color.color_purple));
        }

        tabLayout.setOnTabSelectedListener(new TabLayout.BaseOnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Dispatches on the tab's label text, so the labels must read exactly "Current
                // Task" and "All". A tab with any other label changes nothing.
                switch (tab.getText().toString())
                {
                    case "Current Task":
                        tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(c, R.color.color_purple));
                        tabLayout.setTabTextColors(ContextCompat.getColor(c, R.color.color_grey),
                                ContextCompat.getColor(c, R.color.color_purple));

                        // Each switch builds a new adapter instead of swapping the list inside the
                        // old one.
                        adapterTasks = new AdapterTasks(c, dialogTaskDetail.this, taskList, "myTasksArrayList");
                        rvTasks.setAdapter(adapterTasks);
                        adapterTasks.notifyDataSetChanged();
                    break;
                    case "All":
                        tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(c, R.color.colorAccent));
                        tabLayout.setTabTextColors(ContextCompat.getColor(c, R.color.color_grey),
                                ContextCompat.getColor(c, R.color.colorAccent));

                        // The fetch starts before the new adapter is set, but its callback runs
                        // later on the main thread. Its notifyDataSetChanged therefore reaches
                        // this new adapter.
                        if (taskListAll.isEmpty()){
                            apiCallFetchAllTasks();
                        }
                        adapterTasks = new AdapterTasks(c, dialogTaskDetail.this, taskListAll, "allTasksArrayList");
                        rvTasks.setAdapter(adapterTasks);
                        adapterTasks.notifyDataSetChanged();

                    break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.txtClose) {
            dismiss();
        }
    }
}
