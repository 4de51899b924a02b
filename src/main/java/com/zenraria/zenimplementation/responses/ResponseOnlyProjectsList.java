/*
 * Gson target for a reply of a status string and, under the key data, a list of project id and
 * title pairs.
 */
package com.zenraria.zenimplementation.responses;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ResponseOnlyProjectsList {

    @SerializedName("status")
    private String status;

    @SerializedName("data")
    private ArrayList<model_only_projects_list> data;

    public String getStatus() {
        return status;
    }

    public ArrayList<model_only_projects_list> getData() {
        return data;
    }
}
