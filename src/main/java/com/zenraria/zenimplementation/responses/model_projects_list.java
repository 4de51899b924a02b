/*
 * Holds one project record as Gson maps it from JSON. Each field takes the value of the JSON key
 * named in its SerializedName annotation, and the nested tasks_arr array becomes a list of
 * model_tasks_array objects. Getters and setters read and replace fields directly, with no checks
 * or conversion, so every value, ids and dates included, stays the raw string the server sent.
 */
package com.zenraria.zenimplementation.responses;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Gson fills the fields by reflection through the implicit no-argument constructor. A key missing
 * from the JSON leaves its field null, and JSON keys the class does not declare are ignored.
 */
public class model_projects_list {

    @SerializedName("id")
    private String id;

    @SerializedName("title")
    private String title;

    @SerializedName("plan_id")
    private String plan_id;

    @SerializedName("module_id")
    private String module_id;

    /**
     * Kept as unparsed text with no format check here, so any date parsing is up to the caller.
     */
    @SerializedName("start_date")
    private String start_date;

    @SerializedName("remarks")
    private String remarks;

    @SerializedName("customer_objective")
    private String customer_objective;

    @SerializedName("discovery")
    private String discovery;

    @SerializedName("status")
    private String status;

    @SerializedName("client_bukrs")
    private String client_bukrs;

    @SerializedName("client_uname")
    private String client_uname;

    @SerializedName("cname")
    private String cname;

    @SerializedName("plan_nm")
    private String plan_nm;

    @SerializedName("project_title")
    private String project_title;

    /**
     * The Java field name differs from the JSON key, and Gson matches on tasks_arr. Renaming the
     * field keeps decoding working, but changing the annotation does not. The list is null when
     * the response has no tasks_arr key.
     */
    @SerializedName("tasks_arr")
    private ArrayList<model_tasks_array> model_tasks_list ;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPlan_id() {
        return plan_id;
    }

    public void setPlan_id(String plan_id) {
        this.plan_id = plan_id;
    }

    public String getModule_id() {
        return module_id;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }

    public String getStart_date() {
        return start_date;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getCustomer_objective() {
        return customer_objective;
    }

    public void setCustomer_objective(String customer_objective) {
        this.customer_objective = customer_objective;
    }

    public String getDiscovery() {
        return discovery;
    }

    public void setDiscovery(String discovery) {
        this.discovery = discovery;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getClient_bukrs() {
        return client_bukrs;
    }

    public void setClient_bukrs(String client_bukrs) {
        this.client_bukrs = client_bukrs;
    }

    public String getClient_uname() {
        return client_uname;
    }

    public void setClient_uname(String client_uname) {
        this.client_uname = client_uname;
    }

    public String getCname() {
        return cname;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public String getPlan_nm() {
        return plan_nm;
    }

    public void setPlan_nm(String plan_nm) {
        this.plan_nm = plan_nm;
    }

    public String getProject_title() {
        return project_title;
    }

    public void setProject_title(String project_title) {
        this.project_title = project_title;
    }

    /**
     * Returns the stored list itself rather than a copy, so changes a caller makes to it show up
     * in this object.
     */
    public ArrayList<model_tasks_array> getModel_tasks_list() {
        return model_tasks_list;
    }

    /**
     * Stores the given reference as is, with no copy, and accepts null.
     */
    public void setModel_tasks_list(ArrayList<model_tasks_array> model_tasks_list) {
        this.model_tasks_list = model_tasks_list;
    }
}
