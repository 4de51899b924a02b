/*
 * Shows a project list fetched once in onCreateView with the stored api key and username, a search
 * box that filters it by title or id, and a bottom sheet listing the chosen project's tasks by
 * tab. A project click stores the project and expands the sheet. The sheet's expanded callback
 * then clears and refills four task lists (all, open, the user's own, closed) from that project.
 * Each tab installs a task adapter over one of those lists, so the lists are state shared by the
 * click handler, the sheet callback and the tab listener. The sheet, tab and search listeners are
 * wired before the adapters are created, and the fetch runs last.
 */
package com.zenraria.zenimplementation.master_activity.fragment_list_view;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.tabs.TabLayout;
import com.zenraria.zenimplementation.R;
import com.zenraria.zenimplementation.interfaces.onClickAdapterItem;
import com.zenraria.zenimplementation.interfaces.onItemClickCustom;
import com.zenraria.zenimplementation.master_activity.fragment_calender_view.AdapterTasks;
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

public class FragmentListView extends Fragment implements  View.OnClickListener, onItemClickCustom, onClickAdapterItem {
    /*
     * global variables
     * */
    private static final String tag="FragmentListView";
    /**
     * Root inflated in onCreateView; every view field below is looked up from it.
     */
    View view;
    /*
     * object classes
     * */
    utils u=new utils();
    /*
    * array list
    * */
    private ArrayList<model_projects_list> projectsListArrayList=new ArrayList<>();
    /**
     * The four task lists are cleared and refilled in place and never reassigned, so an
     * AdapterTasks built over any of them stays current after a notify.
     */
    private ArrayList<model_tasks_array > allTasksArrayList =new ArrayList<>();
    /**
     * Tasks whose status equals Open; the Overdue tab shows this list.
     */
    private ArrayList<model_tasks_array > dueTasksArrayList =new ArrayList<>();
    /**
     * Tasks whose status equals Close; the Completed tab shows this list.
     */
    private ArrayList<model_tasks_array > completedTasksArrayList =new ArrayList<>();
    /**
     * Tasks whose client_uname matches the stored username, ignoring case. This list backs the
     * task adapter created in onCreateView and the Task tab.
     */
    private ArrayList<model_tasks_array > myTasksArrayList =new ArrayList<>();
    /*
    * response class object
    * */
    private ResponseProjects responseProjects;
    /*
    * model class object
    * */
    private model_projects_list projectOnClick;
    /*
     * url constants
     * */
    private static final String urlProjectList="api/web_project_dtl";
    /*
     *  view objects
     * */
    RecyclerView recyclerViewProjectsList, recyclerViewTasks;
    LinearLayout bottom_sheet_home;
    EditText edtSearchProjects, edtSearchTask;
    ProgressBar pbBarpl;
    ImageView ivSettings;
    /**
     * Set in bottom_sheetListener during onCreateView. That happens before the project adapter
     * exists, so a project click always finds it.
     */
    BottomSheetBehavior sheetBehavior;
    TabLayout tabLayout;
    TextView txtProjectTitle, txtProjectId;
    /*
     * adapter classes
     * */
    AdapterProjectList adapterProjectList;
    /**
     * Replaced on every recognised tab selection. The sheet callback notifies whichever instance
     * is current.
     */
    AdapterTasks adapterTasks;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.layout_home, container,false);
        // recyclerview view project list
        recyclerViewProjectsList=view.findViewById(R.id.recyclerViewProjectsList);
        // bottom sheet
        bottom_sheet_home=view.findViewById(R.id.bottom_sheet_home);
        // edittext search projects
        edtSearchProjects=view.findViewById(R.id.edtSearchProjects);
        // Visible only while the project request is in flight; both callbacks hide it.
        pbBarpl=view.findViewById(R.id.pbBarpl);
        ivSettings=view.findViewById(R.id.ivSettings);
        // bottom sheet tasks
        recyclerViewTasks=view.findViewById(R.id.rvTest);
        edtSearchTask = view.findViewById(R.id.edtSearchTask);
        tabLayout=view.findViewById(R.id.tabLayout);
        txtProjectTitle=view.findViewById(R.id.txtProjectTitle);
        txtProjectId=view.findViewById(R.id.txtProjectId);

        /*
        * button onclick listener
        * */
        ivSettings.setOnClickListener(this);

        /*
        * bottom sheet listener onClick
        * */
        bottom_sheetListener();
        /*
        * tab selected listener
        * */
        tabSelectedListener();
        // edit text search projects
        edtSearchProjectsTextChangeListener();

        // edit text search tasks
        edtSearchTaskTextChangeListener();

        /*
        * Recyclerview list view Layout
        * */
        recyclerViewProjectsList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter shares projectsListArrayList, which is still empty here. The fetch below
        // fills it later.
        adapterProjectList=new AdapterProjectList(getActivity(),this,projectsListArrayList);
        recyclerViewProjectsList.setAdapter(adapterProjectList);
        adapterProjectList.notifyDataSetChanged();

        /*
        * Recyclerview task view Layout
        * */
        recyclerViewTasks.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Starts on myTasksArrayList, the same list the Task tab installs.
        adapterTasks=new AdapterTasks(getActivity(),this,myTasksArrayList,"myTasksArrayList");
        recyclerViewTasks.setAdapter(adapterTasks);
        adapterTasks.notifyDataSetChanged();

        // Called after both adapters are set, so the asynchronous callback finds
        // adapterProjectList already assigned.
        apiFetchProjectList();
        return view;
    }
    /*
    * fetch project list
    * */
    private void apiFetchProjectList() {
        /*
         * show progress bar
         * */
        pbBarpl.setVisibility(View.VISIBLE);
        // Builds the API service from the shared Retrofit client; the relative endpoint is passed
        // per call.
        ApiConfig apiConfig= RetrofitInstance.getRetrofitClient().create(ApiConfig.class);
        Map<String, String> params=new HashMap<>();
        // Both request parameters are read through utils with an empty-string default.
        params.put("api_key",u.getString("apikey",""));
        params.put("uname",u.getString("username",""));

        Call<ResponseProjects> call=apiConfig.fetchProjectList(urlProjectList,params);
        // enqueue runs the request in the background and, on Android, delivers onResponse or
        // onFailure on the main thread, so the callbacks can touch views.
        call.enqueue(new Callback<ResponseProjects>() {
            @Override
            public void onResponse(Call<ResponseProjects> call, Response<ResponseProjects> response) {
                u.printLog(tag, call, response);
                if(response.isSuccessful()&&response!=null) {
                    // Status is a string flag; only the literal true replaces the list. Any other
                    // value leaves the previous rows on screen and only hides the progress bar.
                    if(response.body().getStatus().equals("true")) {
                        responseProjects=response.body();
                        // Refills the list the adapter already holds, so the notify below is
                        // enough to show the new rows.
                        projectsListArrayList.clear();
                        projectsListArrayList.addAll(responseProjects.getData());
                        Log.e(tag,"sizeProjectList: "+ projectsListArrayList.size());
                        adapterProjectList.notifyDataSetChanged();
                    }
                } else {
                    // Only unsuccessful HTTP replies are logged, with their code; a successful
                    // reply whose status is not true is not logged.
                    Log.e(tag,"response: "+response.code());
                }
                // hide progress bar
                pbBarpl.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<ResponseProjects> call, Throwable t) {
                // On failure the project list keeps its current contents and only the progress bar
                // is hidden.
                Log.e(tag,"Throwable: "+t.getMessage());
                // hide progress bar
                pbBarpl.setVisibility(View.GONE);
            }
        });
    }

    /*
    * view click listener
    * */
    @Override
    public void onClick(View v) {
        // Dispatches on view id; ivSettings is the only view registered with this listener, and
        // its case takes no action.
        int rId=v.getId();
        switch (rId){
        case R.id.ivSettings:

        break;
        }
    }

    /*
     * adapter item click , click on recycler view to open the project
     * */
    @Override
    public void onItemClickListCustom(View v, int position, Object object) {
        Log.e(tag,"projectName: "+object.toString());
        // clear the project on click
        projectOnClick=null;
        // clear all the tasks lists from the array array list
        clearAllTheTasksLists();
        // expand bottom sheet to full extent
        projectOnClick= (model_projects_list) object;
        // Only records the project and requests expansion. The task lists are built in the
        // STATE_EXPANDED callback, which reads projectOnClick, so the field is assigned before the
        // state change.
        sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);

    }
    /*
    * bottom sheet listener
    * */
    private void bottom_sheetListener() {
        // bottom sheet home init
        sheetBehavior = BottomSheetBehavior.from(bottom_sheet_home);

        // Expanding the sheet rebuilds the task lists for projectOnClick, hiding it forgets the
        // project, and the other states are only logged.
        sheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                switch (newState) {
                case BottomSheetBehavior.STATE_DRAGGING:
                    Log.e(tag,"STATE_DRAGGING: STATE_DRAGGING");
                break;
                case BottomSheetBehavior.STATE_SETTLING:
                    Log.e(tag,"STATE_SETTLING: STATE_SETTLING");
                break;
                case BottomSheetBehavior.STATE_EXPANDED:
                    Log.e(tag,"STATE_EXPANDED: STATE_EXPANDED");
                    // clear all the lists
                    clearAllTheTasksLists();
                // The lists were cleared before this check. So if the sheet expands while no
                // project is stored, for example after it was hidden, the task adapter is notified
                // over empty lists.
                if(projectOnClick!=null) {
                    txtProjectTitle.setText(projectOnClick.getProject_title());
                    txtProjectId.setText("Project id - " + projectOnClick.getId());
                    /*
                    * separate the tasks arrays
                    * */

                    /* make a data set from the projects array list*/
                    if((projectOnClick.getModel_tasks_list()!=null)&&(projectOnClick.getModel_tasks_list().size()>0)) {
                        // Every task goes into the all list and may also land in several of the
                        // others. For example, an Open task whose client_uname equals the user's
                        // name appears under both Overdue and Task.
                        allTasksArrayList.addAll(projectOnClick.getModel_tasks_list());
                        // The three tests in this loop are independent ifs, not else-ifs, so a
                        // task can land in several lists. A status other than Open or Close puts a
                        // task only in the all list, and the my-tasks list as well if client_uname
                        // matches.
                        for (int i = 0; i < projectOnClick.getModel_tasks_list().size(); i++) {
                            /* create separate list for the dueTasksArrayList*/
                            if ((projectOnClick.getModel_tasks_list().get(i).getStatus().equals("Open")))
                                dueTasksArrayList.add(projectOnClick.getModel_tasks_list().get(i));
                            /* create separate list for the myTasksArrayList*/
                            if ((projectOnClick.getModel_tasks_list().get(i).getClient_uname()!=null)
                                    &&(projectOnClick.getModel_tasks_list().get(i).getClient_uname().toLowerCase().equals(u.getString("username", "").toLowerCase())))
                                myTasksArrayList.add(projectOnClick.getModel_tasks_list().get(i));
                            /* create separate list for the completedTasksArrayList*/
                            if ((projectOnClick.getModel_tasks_list().get(i).getStatus().equals("Close")))
                                completedTasksArrayList.add(projectOnClick.getModel_tasks_list().get(i));
                        }
                        // Counts after the split, e.g. 5 tasks with 2 Open and 1 Close give 5, 2,
                        // 1 and however many belong to the user.
                        Log.e(tag,"allTasksArrayList: "+allTasksArrayList.size());
                        Log.e(tag,"dueTasksArrayList: "+dueTasksArrayList.size());
                        Log.e(tag,"myTasksArrayList: "+myTasksArrayList.size());
                        Log.e(tag,"completedTasksArrayList: "+completedTasksArrayList.size());
                    }
                }
                    // Refreshes whichever task adapter the current tab installed. Each one wraps
                    // one of the lists just refilled, or just cleared for a project without tasks.
                    adapterTasks.notifyDataSetChanged();
                break;
                case BottomSheetBehavior.STATE_COLLAPSED:
                    Log.e(tag,"STATE_COLLAPSED: STATE_COLLAPSED");
                break;
                case BottomSheetBehavior.STATE_HIDDEN:
                    Log.e(tag,"STATE_HIDDEN: STATE_HIDDEN");
                    // Collapsing keeps projectOnClick, so re-expanding rebuilds the same project's
                    // tasks. Hiding clears it, so the next expand without a new click shows empty
                    // lists.
                    projectOnClick=null;
                break;
                }

            }
            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            }
        });
    }
    /*EditText search list
    * filter by recycler adapter filter list
    * */
    private void edtSearchProjectsTextChangeListener() {
        // Filters after every edit of the search box; only afterTextChanged does work.
        edtSearchProjects.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // While no projects are loaded, typing changes nothing and the installed
                    // adapter stays.
                    if((projectsListArrayList!=null)&&(projectsListArrayList.size()>0)) {
                        // Both the query and the fields are lower-cased, so matching ignores case;
                        // for example, typing ab matches a title ABC-12 or an id containing ab.
                        String searchText=s.toString().toLowerCase();
                        if (searchText.length()>0) {
                            ArrayList<model_projects_list> newFilterList= new ArrayList<>();
                            for(model_projects_list model_projects_list: projectsListArrayList ){
                                boolean matches=false;
                                if(
                                        (model_projects_list.getProject_title().toLowerCase().contains(searchText))||
                                                (model_projects_list.getId().toLowerCase().contains(searchText))
                                ){
                                    // keep projects whose title or id contains the search text
                                    matches=true;
                                }
                                if(matches) {
                                    newFilterList.add(model_projects_list);
                                }
                            }

                            // Installs a fresh adapter over a new list instead of editing
                            // projectsListArrayList, so the full list stays intact for the next
                            // search and for clearing the box.
                            adapterProjectList=new AdapterProjectList(getActivity(),FragmentListView.this,newFilterList);
                            recyclerViewProjectsList.setAdapter(adapterProjectList);
                            adapterProjectList.notifyDataSetChanged();

                        } else {
                            // Empty text restores an adapter over the full shared list.
                            adapterProjectList=new AdapterProjectList(getActivity(),FragmentListView.this,projectsListArrayList);
                            recyclerViewProjectsList.setAdapter(adapterProjectList);
                            adapterProjectList.notifyDataSetChanged();
                        }
                    }
                } catch (Exception e) {
                    // Any exception, for example from a project with a null title or id, is
                    // logged, and the adapter installed before this edit stays in place.
                    Log.e(tag,"excep_edtSearchProjects: "+e.getMessage());
                }

            }
        });
    }
    /*
    * tab selected listener
    * */
    private void tabSelectedListener() {
        // default selected position
        if(tabLayout.getSelectedTabPosition()==0){
            // Gives the initially selected first tab the purple styling. The listener below is
            // added afterwards, so it does not style that first selection.
            tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(getActivity(),R.color.color_purple));
            tabLayout.setTabTextColors(ContextCompat.getColor(getActivity(),R.color.color_grey), ContextCompat.getColor(getActivity(),R.color.color_purple));
        }
        // tab selected listener
        tabLayout.setOnTabSelectedListener(new TabLayout.BaseOnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tabs are matched by their visible text. Text matching none of the four cases
                // returns early without touching colours or the adapter.
                String tabName=tab.getText().toString();
                switch (tabName){
                case "Task":
                    // set the tab indicator to purple color
                    tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(getActivity(),R.color.color_purple));
                    tabLayout.setTabTextColors(ContextCompat.getColor(getActivity(),R.color.color_grey), ContextCompat.getColor(getActivity(),R.color.color_purple));
                    // sets the adapter list to my tasks list
                    adapterTasks=new AdapterTasks(getActivity(),FragmentListView.this,myTasksArrayList,"myTasksArrayList");
                break;
                case "Completed":
                    // set the tab indicator to yellow color
                    tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(getActivity(),R.color.color_yellow));
                    tabLayout.setTabTextColors(ContextCompat.getColor(getActivity(),R.color.color_grey), ContextCompat.getColor(getActivity(),R.color.color_yellow));
                    // sets the adapter list to completed list
                    adapterTasks=new AdapterTasks(getActivity(),FragmentListView.this,completedTasksArrayList,"completedTasksArrayList");
                break;
                case "Overdue":
                    // set the tab indicator to light red color
                    tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(getActivity(),R.color.color_light_red));
                    tabLayout.setTabTextColors(ContextCompat.getColor(getActivity(),R.color.color_grey), ContextCompat.getColor(getActivity(),R.color.color_light_red));
                    // sets the adapter list to over-due list
                    adapterTasks=new AdapterTasks(getActivity(),FragmentListView.this,dueTasksArrayList,"dueTasksArrayList");
                break;
                case "All":
                    // set the tab indicator to accent color
                    tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(getActivity(),R.color.colorAccent));
                    tabLayout.setTabTextColors(ContextCompat.getColor(getActivity(),R.color.color_grey), ContextCompat.getColor(getActivity(),R.color.colorAccent));
                    // sets the adapter list to all tasks list
                    adapterTasks=new AdapterTasks(getActivity(),FragmentListView.this,allTasksArrayList,"allTasksArrayList");
                break;
                default:
                    return;
                }
                // refresh the recyclerview
                recyclerViewTasks.setAdapter(adapterTasks);
                // The lists keep what the last sheet expand put in them, so switching tabs only
                // swaps adapters and does not rebuild any list.
                adapterTasks.notifyDataSetChanged();
            }
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }
    /*
    * clear all the array list
    * */
    private void clearAllTheTasksLists() {
        // Clears in place, so adapters already holding these lists show the change on their next
        // notify.
        allTasksArrayList.clear();
        dueTasksArrayList.clear();
        completedTasksArrayList.clear();
        myTasksArrayList.clear();
    }
    /*
    * task search text change listener, currently does nothing
    * */
    private void edtSearchTaskTextChangeListener(){

    }
    /*
     * adapter item click listener, currently does nothing
     * */
    @Override
    public void onClick(View v, int position, Object object) {

    }

}
