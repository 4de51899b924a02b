/*
 * Gson target for a reply holding a status string and a list of dated entries, each entry carrying
 * its own task list.
 */
package com.zenraria.zenimplementation.responses;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ResponseCalenderTask {

    @SerializedName("status")
    private String status;

    @SerializedName("data")
    private ArrayList<model_tasks_calender_view> data;

    public String getStatus() {
        return status;
    }

    public ArrayList<model_tasks_calender_view> getData() {
        return data;
    }
}
