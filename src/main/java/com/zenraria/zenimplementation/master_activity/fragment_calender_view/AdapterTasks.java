/*
 * Shows task records as rows of item_layout_diffrent_task and, for tasks the signed-in user may
 * close, lets them ask the server to close one. onBindViewHolder fills each row from
 * tasksArrayList, then uses the taskType string to pick the title colour and whether the
 * closure-request text is shown. Tapping that text opens a Yes/No dialog. Yes calls
 * apiCallToCloseTask, which posts the api key, project id and task id through Retrofit and keeps
 * the row's progress bar visible until the callback returns. A "true" status removes the task from
 * the list the adapter was built with; any other result shows a toast.
 */
package com.zenraria.zenimplementation.master_activity.fragment_calender_view;

import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zenraria.zenimplementation.R;
import com.zenraria.zenimplementation.master_activity.fragment_list_view.FragmentListView;
import com.zenraria.zenimplementation.responses.ResponseClosureRequest;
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

public class AdapterTasks extends RecyclerView.Adapter<AdapterTasks.HolderTasks> {
    private static final String tag = "AdapterTasks";
    /**
     * Relative path passed to ApiConfig.requestForClosureTask on every closure request.
     */
    private static final String urlRequestForClosure = "api/web_request_task_close";
    utils u = new utils();
    Context c;
    ArrayList<model_tasks_array> tasksArrayList;
    /**
     * Picks the styling branch in onBindViewHolder. A value other than the four case labels
     * matches no branch, so title colour and closure-text visibility stay as the recycled row left
     * them.
     */
    String taskType;
    dialogTaskDetail dialogTaskDetail;
    FragmentListView fragmentListView;

    /**
     * Each constructor stores one of dialogTaskDetail or fragmentListView and leaves the other
     * null; tasksArrayList keeps the caller's list reference, so later removals change that same
     * list.
     */
    public AdapterTasks(Context c, dialogTaskDetail dialogTaskDetail, ArrayList<model_tasks_array> tasksArrayList, String taskType) {
        this.c = c;
        this.dialogTaskDetail = dialogTaskDetail;
        this.tasksArrayList = tasksArrayList;
        this.taskType = taskType;
    }

    public AdapterTasks(Context c, FragmentListView fragmentListView, ArrayList<model_tasks_array> tasksArrayList, String taskType) {
        this.c = c;
        this.fragmentListView = fragmentListView;
        this.tasksArrayList = tasksArrayList;
        this.taskType = taskType;
    }

    @NonNull
    @Override
    public HolderTasks onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_layout_diffrent_task, parent, false);
        HolderTasks holderTasks = new HolderTasks(view);
        return holderTasks;
    }

    @Override
    public void onBindViewHolder(@NonNull HolderTasks holder, int position) {
        // The row reads the list at bind time, so after a removal and refresh each row shows
        // whatever task now sits at its position.
        model_tasks_array m = tasksArrayList.get(position);
        holder.txtTaskTitle.setText(m.getTitle());
        holder.txtTaskDesc.setText(m.getDescription());
        holder.txtAssignTo.setText(m.getAssigned_to());
        holder.txtDueDate.setText(m.getDate_due());
        holder.txtClientBukrs.setText(m.getClient_bukrs());
        holder.txtClientName.setText(m.getCname());
        // Status must be non-null here, since toUpperCase on null throws NullPointerException.
        holder.txtStatus.setText(m.getStatus().toUpperCase());
        // Grey is set on every bind because views are recycled: without it, a row once turned
        // purple for the user's own task would stay purple for another client's task.
        holder.txtClientName.setTextColor(ContextCompat.getColor(c, R.color.color_grey));

        // The listener is set again on every bind so it captures this row's current task m and
        // holder, not those from an earlier bind of the same view.
        holder.txtClosureRequest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(c);
                // For title "Audit" and task id "42" the message reads "Want to Request Closure
                // for this Task [ Audit - 42 ] ?".
                builder.setMessage("Want to Request Closure for this Task [ " + m.getTitle() + " - " + m.getTask_id() + " ] ?");
                builder.setCancelable(true);
                builder.setPositiveButton(
                        "Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Passes this row's task and its progress bar. On success that
                                // task is removed from tasksArrayList, wherever it stands by then.
                                apiCallToCloseTask(m, holder.pbBar);
                            }
                        });
                builder.setNegativeButton(
                        "No",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                AlertDialog alert = builder.create();
                alert.show();
            }
        });

        switch (taskType) {
            case "allTasksArrayList":
                // All Task List
                if (m.getStatus().equals("Open")) {
                    holder.txtTaskTitle.setTextColor(ContextCompat.getColor(c, R.color.color_light_red));
                }
                if (m.getStatus().equals("Close")) {
                    holder.txtTaskTitle.setTextColor(ContextCompat.getColor(c, R.color.color_yellow));
                }

                // Closure Request, Show Text Button
                if (m.getClient_uname() != null && m.getClient_uname().toLowerCase().equals(u.getString("username", "").toLowerCase()) && m.getStatus().equals("Open")) {
                    holder.txtClientName.setTextColor(ContextCompat.getColor(c, R.color.color_purple));
                    holder.txtClosureRequest.setVisibility(View.VISIBLE);
                } else {
                    // GONE is set explicitly because a recycled row may still show the text from
                    // its previous task.
                    holder.txtClosureRequest.setVisibility(View.GONE);
                }
                break;
            case "myTasksArrayList":
                // My Task List
                holder.txtTaskTitle.setTextColor(ContextCompat.getColor(c, R.color.color_purple));

                // Closure Request, Show Text Button
                if (m.getClient_uname() != null && m.getClient_uname().toLowerCase().equals(u.getString("username", "").toLowerCase()) && m.getStatus().equals("Open")) {
                    holder.txtClientName.setTextColor(ContextCompat.getColor(c, R.color.color_purple));
                    holder.txtClosureRequest.setVisibility(View.VISIBLE);
                } else {
                    holder.txtClosureRequest.setVisibility(View.GONE);
                }
                break;
            case "completedTasksArrayList":
                // Completed Task List
                holder.txtTaskTitle.setTextColor(ContextCompat.getColor(c, R.color.color_yellow));
                break;
            case "dueTasksArrayList":
                // Due Task List
                holder.txtTaskTitle.setTextColor(ContextCompat.getColor(c, R.color.color_light_red));

                // Closure Request, Show Text Button
                if (m.getClient_uname() != null && m.getClient_uname().toLowerCase().equals(u.getString("username", "").toLowerCase()) && m.getStatus().equals("Open")) {
                    holder.txtClientName.setTextColor(ContextCompat.getColor(c, R.color.color_purple));
                    holder.txtClosureRequest.setVisibility(View.VISIBLE);
                } else {
                    holder.txtClosureRequest.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    public int getItemCount() {
        return tasksArrayList.size();
    }

    /**
     * Looks up each child view once when the row is created, so binds reuse these references
     * instead of searching the layout again.
     */
    public class HolderTasks extends RecyclerView.ViewHolder {
        TextView txtTaskTitle, txtTaskDesc, txtAssignTo, txtDueDate, txtClientBukrs, txtClientName, txtStatus, txtClosureRequest;
        ProgressBar pbBar;

        public HolderTasks(@NonNull View itemView) {
            super(itemView);
            txtTaskTitle = itemView.findViewById(R.id.txtTaskTitle);
            txtTaskDesc = itemView.findViewById(R.id.txtTaskDesc);
            txtAssignTo = itemView.findViewById(R.id.txtAssignTo);
            txtDueDate = itemView.findViewById(R.id.txtDueDate);
            txtClientBukrs = itemView.findViewById(R.id.txtClientBukrs);
            txtClientName = itemView.findViewById(R.id.txtClientName);
            txtStatus = itemView.findViewById(R.id.txtStatus);
            txtClosureRequest = itemView.findViewById(R.id.txtClosureRequest);
            pbBar = itemView.findViewById(R.id.pbBar);
        }
    }

    /**
     * Runs asynchronously. The progress bar is shown before the call, and each callback path hides
     * it again: success, server refusal, HTTP error and network failure.
     */
    private void apiCallToCloseTask(model_tasks_array m, ProgressBar pbBar) {
        // Show ProgressBar
        pbBar.setVisibility(View.VISIBLE);

        // Add request parameters in the HashMap
        Map<String, String> requestParameters = new HashMap<>();
        // The stored "apikey" value is sent with an empty default, so a missing key still sends
        // the parameter, with an empty value.
        requestParameters.put("api_key", u.getString("apikey", ""));
        requestParameters.put("project_id", m.getProject_id());
        requestParameters.put("task_id", m.getTask_id());

        // API call, retrofit
        Call<ResponseClosureRequest> call = RetrofitInstance.getRetrofitClient().create(ApiConfig.class).requestForClosureTask(urlRequestForClosure, requestParameters);
        call.enqueue(new Callback<ResponseClosureRequest>() {
            @Override
            public void onResponse(Call<ResponseClosureRequest> call, Response<ResponseClosureRequest> response) {
                u.printLog(tag, call, response);
                if (response.isSuccessful() && response != null) {
                    // Only the exact string "true" counts as success; "True", "false" or any other
                    // value shows the server's msg instead.
                    if (response.body().getStatus().equals("true")) {
                        // Removes the task itself and refreshes the whole list, so later rows
                        // shift up by one.
                        tasksArrayList.remove(m);
                        notifyDataSetChanged();
                    } else {
                        // Show the server message
                        Toast.makeText(c, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Try again later
                    Toast.makeText(c, "Try again later", Toast.LENGTH_SHORT).show();
                }
                // Hide ProgressBar
                pbBar.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<ResponseClosureRequest> call, Throwable t) {
                // Reached on network or conversion errors, where no HTTP response exists, so only
                // the throwable message is logged.
                Log.e(tag, "Throwable: " + t.getMessage());
                // Hide ProgressBar
                pbBar.setVisibility(View.GONE);
                // Try again later
                Toast.makeText(c, "Try again later", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
