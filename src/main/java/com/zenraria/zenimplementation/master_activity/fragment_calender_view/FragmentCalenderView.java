/*
 * Shows a month calendar of server-side tasks filtered by one project at a time. On view creation
 * it requests the project list, and that callback fills the spinner with the project titles
 * followed by "All", picks the first project and loads the current month. Spinner selections and
 * the previous/next taps change currentProjectId, month and year, then call
 * apiFetchTaskListCalenderWise, whose callback refills the list shared with AdapterCalender. Both
 * click callbacks open dialogTaskList with the chosen day's model.
 */
package com.zenraria.zenimplementation.master_activity.fragment_calender_view;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.zenraria.zenimplementation.R;
import com.zenraria.zenimplementation.interfaces.onClickEvent;
import com.zenraria.zenimplementation.interfaces.onItemClickCustom;
import com.zenraria.zenimplementation.responses.ResponseCalenderTask;
import com.zenraria.zenimplementation.responses.ResponseOnlyProjectsList;
import com.zenraria.zenimplementation.responses.model_only_projects_list;
import com.zenraria.zenimplementation.responses.model_tasks_calender_view;
import com.zenraria.zenimplementation.utility.ApiConfig;
import com.zenraria.zenimplementation.utility.RetrofitInstance;
import com.zenraria.zenimplementation.utility.utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own listener for the arrow taps, the adapter's item clicks and the click events, so
 * all of them route back to the month, year and project state held in the fields below.
 */
public class FragmentCalenderView extends Fragment implements View.OnClickListener, onItemClickCustom, onClickEvent {

    private static final String tag = "FragmentCalenderView";
    private static final String urlTaskListCalenderView = "api/web_tsk_calendar_dtl";
    private static final String urlOnlyProjectList = "api/web_project_list";

    RecyclerView rvCalender;
    TextView txtPrevious, txtNext, txtDate;
    Spinner spProject;
    ProgressBar pbBarCalender;

    AdapterCalender adapterCalender;
    utils u = new utils();

    /**
     * AdapterCalender is given this instance once, so it must be refilled in place and never
     * reassigned, or the adapter would keep showing the old list.
     */
    ArrayList<model_tasks_calender_view> tasksCalenderViewArrayList = new ArrayList<model_tasks_calender_view>();
    View view;


    /**
     * The month is kept as 1..12, not as Calendar's 0-based value. Together with year and
     * currentProjectId it is the query sent with every task fetch.
     */
    int month;
    int year;
    ArrayAdapter<String> dataAdapter;
    /**
     * Spinner entries hold the project titles in server order with "All" last, so any position
     * below the project count equals the index into getData().
     */
    List<String> projectOnlyList = new ArrayList<>();
    /**
     * Holds the last project-list answer whose status was "true". The spinner listener maps
     * positions to project ids through it and fetches nothing while it is still null.
     */
    ResponseOnlyProjectsList responseOnlyProjectsList;
    /**
     * Project id sent with each task fetch. It is set to "" when "All" is picked.
     */
    String currentProjectId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_layout_calender_view, container, false);

        rvCalender = view.findViewById(R.id.rvCalender);
        txtPrevious = view.findViewById(R.id.txtPrevious);
        txtNext = view.findViewById(R.id.txtNext);
        txtDate = view.findViewById(R.id.txtDate);
        spProject = view.findViewById(R.id.spProject);
        pbBarCalender = view.findViewById(R.id.pbBarCalender);

        txtPrevious.setOnClickListener(this);
        txtNext.setOnClickListener(this);

        spProjectItemClickListeners();

        // The adapter is built before month and year are read from the clock, so it gets the
        // fields' values as they are now. The task callback later copies the month and year of the
        // answer into it.
        adapterCalender = new AdapterCalender(getActivity(), this, tasksCalenderViewArrayList, month, year);
        rvCalender.setAdapter(adapterCalender);
        adapterCalender.notifyDataSetChanged();

        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH counts from 0, so adding 1 gives the 1..12 range that the arrows and the
        // API use.
        month = calendar.get(Calendar.MONTH) + 1;
        year = calendar.get(Calendar.YEAR);


        // The request is asynchronous. Retrofit posts the callback to the main thread, so it runs
        // after this method returns, and dataAdapter, created on the next line, exists by the time
        // the callback notifies it.
        apiCallFetchOnlyProjectList();
        // Wraps projectOnlyList itself, so the callback's clear and add calls appear once it calls
        // notifyDataSetChanged.
        dataAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, projectOnlyList);

        // Drop down layout style
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // attaching data adapter to spinner
        spProject.setAdapter(dataAdapter);

        return view;
    }

    @Override
    public void onItemClickListCustom(View view, int pos, Object item) {


        // Expects item to be a model_tasks_calender_view. Any other type throws ClassCastException
        // here.
        model_tasks_calender_view model = (model_tasks_calender_view) item;

        dialogTaskList dialogTaskList = new dialogTaskList(getActivity(), this, model);
        dialogTaskList.show();


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txtPrevious:
                try {

                    // Wraps across the year boundary: month 1 of year Y steps back to month 12 of
                    // Y-1, and other months just decrement.
                    if (month == 1) {
                        month = 12;
                        year = year - 1;
                    } else {
                        month--;
                    }
                } catch (Exception e) {
                    Log.e(tag, "excep_txtPrevious: " + e.getMessage());
                }
                // Refetches the new month with the unchanged project filter.
                apiFetchTaskListCalenderWise(month, year, currentProjectId);
                break;
            case R.id.txtNext:
                try {

                    // Month 12 of year Y steps forward to month 1 of Y+1.
                    if (month == 12) {
                        month = 1;
                        year = year + 1;
                    } else {
                        month++;
                    }
                } catch (Exception e) {
                    Log.e(tag, "excep_txtNext: " + e.getMessage());
                }
                apiFetchTaskListCalenderWise(month, year, currentProjectId);
                break;
        }
    }

    @Override
    public void onClickEvent(model_tasks_calender_view item) {
        // Opens the same day dialog as onItemClickListCustom, but the item arrives already typed,
        // so no cast is needed.
        dialogTaskList dialogTaskList = new dialogTaskList(getActivity(), this, item);
        dialogTaskList.show();
    }


    private void spProjectItemClickListeners() {
        spProject.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                Toast.makeText(getActivity(), adapterView.getItemAtPosition(i) + "", Toast.LENGTH_SHORT).show();

                // Matches on the label rather than the position. "All" clears the project filter,
                // and the fetch then sends an empty project_id.
                if (adapterView.getItemAtPosition(i).equals("All"))
                {
                    currentProjectId = "";
                    apiFetchTaskListCalenderWise(month, year, currentProjectId);
                }
                else {

                    // Position i indexes the project data directly because the titles were added
                    // in the same order. For example, projects A and B give the entries [A, B,
                    // All], and picking position 1 sends B's project_id. Until the project list
                    // has arrived, nothing is fetched.
                    if (responseOnlyProjectsList != null && responseOnlyProjectsList.getData() != null &&
                            responseOnlyProjectsList.getData().size() > 0) {
                        currentProjectId = responseOnlyProjectsList.getData().get(i).getProject_id();
                        apiFetchTaskListCalenderWise(month, year, currentProjectId);
                    }
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {


            }
        });
    }

    private void apiCallFetchOnlyProjectList() {
        Map<String, String> params = new HashMap<String, String>();
        // Credentials come from utils, with "" used when nothing is stored.
        params.put("api_key", u.getString("apikey", ""));
        params.put("uname", u.getString("username", ""));

        Call<ResponseOnlyProjectsList> call = RetrofitInstance.getRetrofitClient().create(ApiConfig.class)
                .fetchOnlyProjectList(urlOnlyProjectList, params);

        call.enqueue(new Callback<ResponseOnlyProjectsList>() {
            @Override
            public void onResponse(Call<ResponseOnlyProjectsList> call, Response<ResponseOnlyProjectsList> response) {
                u.printLog(tag, call, response);

                if (response.isSuccessful() && response != null) {

                    String status = response.body().getStatus();

                    // The status is compared as the string "true". Any other value is only logged
                    // and leaves the spinner as it was.
                    if (status.equals("true")) {
                        responseOnlyProjectsList = response.body();
                        // Refilled in place because dataAdapter wraps this same list.
                        projectOnlyList.clear();

                        if (response.body().getData() != null && response.body().getData().size() > 0) {
                            for (int i = 0; i < response.body().getData().size(); i++) {
                                projectOnlyList.add(response.body().getData().get(i).getProject_title());
                            }

                            // Appended after the titles so that positions 0..n-1 stay aligned with
                            // getData().
                            projectOnlyList.add("All");

                            // Starts on the first project, matching spinner position 0, and loads
                            // the current month for it.
                            currentProjectId = response.body().getData().get(0).getProject_id();
                            dataAdapter.notifyDataSetChanged();
                            apiFetchTaskListCalenderWise(month, year, currentProjectId);
                        } else {
                            Toast.makeText(getActivity(), "You Dont Have Any Projects.", Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        Log.e(tag, "status: " + response.body().getStatus());
                    }
                }

            }

            @Override
            public void onFailure(Call<ResponseOnlyProjectsList> call, Throwable t) {
                Log.e(tag, "Throwable: " + t.getMessage());
            }
        });


    }

    private void apiFetchTaskListCalenderWise(int month, int year, String projectId) {
        // The header label changes at once, before the answer arrives. The progress bar stays
        // visible until one of the callbacks hides it.
        txtDate.setText(u.getMonth(month) + "-" + year);
        pbBarCalender.setVisibility(View.VISIBLE);

        // mixes String and Integer values
        Map params = new HashMap<>();
        params.put("api_key", u.getString("apikey", ""));
        params.put("uname", u.getString("username", ""));
        params.put("project_id", projectId);
        params.put("month", month);
        params.put("year", year);

        Call<ResponseCalenderTask> call = RetrofitInstance.getRetrofitClient().create(ApiConfig.class).
                fetchCalenderTaskList(urlTaskListCalenderView, params);

        call.enqueue(new Callback<ResponseCalenderTask>() {
            @Override
            public void onResponse(Call<ResponseCalenderTask> call, Response<ResponseCalenderTask> response) {

                u.printLog(tag, call, response);

                if (response.isSuccessful() && response != null) {

                    String status = response.body().getStatus();

                    if (status.equals("true")) {
                        // Clear-then-addAll keeps the same list instance the adapter was built
                        // with, so notifyDataSetChanged sees the new entries. An answer without
                        // days leaves no cells of the month or project shown before.
                        tasksCalenderViewArrayList.clear();
                        if (response.body().getData() != null && response.body().getData().size() > 0) {
                            tasksCalenderViewArrayList.addAll(response.body().getData());
                            // The adapter's month and year are updated only when days came back.
                            // An empty answer keeps its earlier values.
                            adapterCalender.month = month;
                            adapterCalender.year = year;
                        }
                        adapterCalender.notifyDataSetChanged();
                    } else if (status.equals("false")) {
                        Log.e(tag, "response: " + response.body().getStatus());
                    }
                } else {
                    // A non-2xx answer logs only the HTTP code and leaves the shown list
                    // untouched.
                    Log.e(tag, "response: " + response.code());
                }
                // Runs after every branch of this callback, so the bar is hidden whatever the
                // status or HTTP code.
                pbBarCalender.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<ResponseCalenderTask> call, Throwable t) {
                Log.e(tag, "Throwable: " + t.getMessage());
                // A network or conversion failure also hides the bar and keeps whatever list was
                // shown before.
                pbBarCalender.setVisibility(View.GONE);
            }
        });

    }
}
