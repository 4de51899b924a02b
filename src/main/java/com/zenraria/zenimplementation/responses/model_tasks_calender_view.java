/*
 * One dated group in a task reply: the date string and, under the nested key data, the tasks that
 * fall on that date.
 */
package com.zenraria.zenimplementation.responses;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class model_tasks_calender_view {

    @SerializedName("date")
    private String date;

    @SerializedName("data")
    private ArrayList<model_tasks_array> data;

    public String getDate() {
        return date;
    }

    public ArrayList<model_tasks_array> getData() {
        return data;
    }
}
