/*
 * One entry of a project list: the project's id and title, both kept as strings exactly as the
 * JSON gives them.
 */
package com.zenraria.zenimplementation.responses;

import com.google.gson.annotations.SerializedName;

public class model_only_projects_list {

    @SerializedName("project_id")
    private String project_id;

    @SerializedName("project_title")
    private String project_title;

    public String getProject_id() {
        return project_id;
    }

    public String getProject_title() {
        return project_title;
    }
}
