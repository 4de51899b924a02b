/*
 * Gson target for the sign-in reply: status, api_key, admin_user and cmp_domain as strings, plus a
 * nested user_info object holding name and contact. Gson fills the private fields by reflection
 * through their SerializedName keys, and any key missing from the JSON leaves its field null.
 */
package com.zenraria.zenimplementation.responses;

import com.google.gson.annotations.SerializedName;

public class ResponseLogin {

    @SerializedName("status")
    private String status;

    @SerializedName("api_key")
    private String api_key;

    @SerializedName("user_info")
    private UserInfo user_info;

    @SerializedName("admin_user")
    private String admin_user;

    @SerializedName("cmp_domain")
    private String cmp_domain;

    public String getStatus() {
        return status;
    }

    public String getApi_key() {
        return api_key;
    }

    public UserInfo getUser_info() {
        return user_info;
    }

    public String getAdmin_user() {
        return admin_user;
    }

    public String getCmp_domain() {
        return cmp_domain;
    }

    /**
     * Static so that Gson can create it on its own, without an enclosing ResponseLogin instance.
     */
    public static class UserInfo {

        @SerializedName("name")
        private String name;

        @SerializedName("contact")
        private String contact;

        public String getName() {
            return name;
        }

        public String getContact() {
            return contact;
        }
    }
}
