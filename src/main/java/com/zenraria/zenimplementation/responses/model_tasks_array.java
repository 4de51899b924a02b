/*
 * One task as Gson reads it from JSON: title, description, due date, status, the ids of the task
 * and its project, the project title, the assignee, and the client_bukrs, cname and client_uname
 * keys. It is filled only by reflection through the SerializedName keys and offers read-only
 * getters.
 */
package com.zenraria.zenimplementation.responses;

import com.google.gson.annotations.SerializedName;

public class model_tasks_array {

    @SerializedName("title")
    private String title;

    @SerializedName("description")
    private String description;

    @SerializedName("assigned_to")
    private String assigned_to;

    /**
     * The due date arrives as text and stays unparsed, so any date logic must parse it in the
     * server's format.
     */
    @SerializedName("date_due")
    private String date_due;

    @SerializedName("client_bukrs")
    private String client_bukrs;

    @SerializedName("cname")
    private String cname;

    @SerializedName("status")
    private String status;

    @SerializedName("client_uname")
    private String client_uname;

    /**
     * Ids are strings, so compare them with equals rather than as numbers.
     */
    @SerializedName("task_id")
    private String task_id;

    @SerializedName("project_id")
    private String project_id;

    @SerializedName("project_title")
    private String project_title;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getAssigned_to() {
        return assigned_to;
    }

    public String getDate_due() {
        return date_due;
    }

    public String getClient_bukrs() {
        return client_bukrs;
    }

    public String getCname() {
        return cname;
    }

    public String getStatus() {
        return status;
    }

    public String getClient_uname() {
        return client_uname;
    }

    public String getTask_id() {
        return task_id;
    }

    public String getProject_id() {
        return project_id;
    }

    public String getProject_title() {
        return project_title;
    }
}
