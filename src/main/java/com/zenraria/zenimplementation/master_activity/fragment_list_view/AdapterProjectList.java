/*
 * Binds each project from a list to one row of item_layout_project_list: title, id, start date,
 * module, plan name and upper-cased status, with the remarks and customer objective lines shown
 * only when they hold text. A click on a row passes the row's current adapter position and the
 * matching project to the owning FragmentListView. The adapter stores the list reference it is
 * given, not a copy. The owner therefore updates rows either by editing that list and calling a
 * notify method, or by installing a new adapter over a different list.
 */
package com.zenraria.zenimplementation.master_activity.fragment_list_view;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenraria.zenimplementation.R;
import com.zenraria.zenimplementation.responses.model_projects_list;

import java.util.ArrayList;

public class AdapterProjectList extends RecyclerView.Adapter<AdapterProjectList.HolderProjList> {

    /*
    * global var
    * */
    private static final String tag="AdapterProjectList";
    FragmentListView fragmentListView;
    /**
     * Held by reference, so onBindViewHolder, getItemCount and the click handler all read the same
     * list the fragment fills.
     */
    private ArrayList<model_projects_list> projectsListArrayList;
    Context c;
    String rv;
    /*
     * custom constructor
     * */
    public AdapterProjectList(Context c, FragmentListView fragmentListView, ArrayList<model_projects_list> projectsListArrayList) {
        this.c=c;
        this.fragmentListView=fragmentListView;
        this.projectsListArrayList=projectsListArrayList;
    }
    @NonNull
    @Override
    public HolderProjList onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false leaves it to the RecyclerView to attach the row to the
        // parent.
        View v= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_layout_project_list,parent,false);
        // The click listener below is set once per inflated view and reads the holder's position
        // when the click happens. It therefore follows whichever row a recycled view is bound to
        // later.
        HolderProjList holderProjList=new HolderProjList(v);
        //callback for the recyclerview item click
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no fragment the click is only logged.
                if (fragmentListView != null) {
                    // pass the clicked project to the fragment
                    fragmentListView.onItemClickListCustom(v,
                            holderProjList.getAdapterPosition(),
                            projectsListArrayList.get(holderProjList.getAdapterPosition()));
                }

                Log.e(tag,"pos: "+holderProjList.getAdapterPosition());
            }
        });
        //return holder
        return holderProjList;
    }

    @Override
    public void onBindViewHolder(@NonNull HolderProjList holderProjList, int i) {
        // i is the bound position, so list order is the on-screen order.
        model_projects_list model_projects_list=projectsListArrayList.get(i);
        // set data to views here
        holderProjList.txtProject.setText(model_projects_list.getProject_title());
        holderProjList.txtProjectId.setText(model_projects_list.getId());
        holderProjList.txtStartDate.setText(model_projects_list.getStart_date());
        holderProjList.txtModule.setText(model_projects_list.getModule_id());
        holderProjList.txtPlanName.setText(model_projects_list.getPlan_nm());
        // Status is always upper-cased for display; for example, a status of open appears as OPEN.
        holderProjList.txtStatus.setText(model_projects_list.getStatus().toUpperCase());
        // remarks
        if ((model_projects_list.getRemarks()!=null)&&
                (model_projects_list.getRemarks().length()>0)) {
            // Both branches set visibility because a recycled row may still carry the previous
            // project's state. For example, a row that showed remarks for one project must hide
            // them when rebound to a project with an empty remark.
            holderProjList.txtProjectRemarks.setVisibility(View.VISIBLE);
            holderProjList.txtProjectRemarks.setText("REMARKS - "+ model_projects_list.getRemarks());
        } else {
            // if remarks null then hide null
            holderProjList.txtProjectRemarks.setVisibility(View.GONE);
        }
        // customer objective
        if ((model_projects_list.getCustomer_objective()!=null)&&
                (model_projects_list.getCustomer_objective().length()>0)) {
            holderProjList.txtProjectDesc.setVisibility(View.VISIBLE);
            holderProjList.txtProjectDesc.setText("CUSTOMER OBJECTIVE - "+ model_projects_list.getCustomer_objective());
        } else {
            // if projectDesc null then hide null
            holderProjList.txtProjectDesc.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        // Counts only the list this adapter was built with, so an adapter built over a filtered
        // list reports just its matches.
        return projectsListArrayList.size();
    }
    /*
    * custom holder class
    * */
    public class HolderProjList extends RecyclerView.ViewHolder{
        /**
         * Views are looked up once per inflated row, so binding only sets text and visibility.
         */
        TextView txtProject,  txtProjectId, txtProjectDesc, txtStartDate, txtModule, txtPlanName, txtProjectRemarks, txtStatus;
        public HolderProjList(@NonNull View view) {
            super(view);
            txtProject=view.findViewById(R.id.txtProject);
            txtProjectId=view.findViewById(R.id.txtProjectId);
            txtProjectDesc=view.findViewById(R.id.txtProjectDesc);
            txtStartDate=view.findViewById(R.id.txtStartDate);
            txtModule=view.findViewById(R.id.txtModule);
            txtPlanName=view.findViewById(R.id.txtPlanName);
            txtProjectRemarks=view.findViewById(R.id.txtProjectRemarks);
            txtStatus=view.findViewById(R.id.txtStatus);

        }
    }
}
