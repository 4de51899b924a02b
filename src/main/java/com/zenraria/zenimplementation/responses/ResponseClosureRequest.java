/*
 * Gson target for a reply of two strings, status and msg; either stays null when its key is absent
 * from the JSON.
 */
package com.zenraria.zenimplementation.responses;

import com.google.gson.annotations.SerializedName;

public class ResponseClosureRequest {

    @SerializedName("status")
    private String status;

    @SerializedName("msg")
    private String msg;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}
