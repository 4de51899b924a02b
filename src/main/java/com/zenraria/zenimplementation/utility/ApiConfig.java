/*
 * Declares the Retrofit endpoints the app calls. Each method sends a form-encoded POST whose body
 * is built from a string map, and returns an unexecuted Call that decodes the reply into the named
 * response type.
 */
package com.zenraria.zenimplementation.utility;

import com.zenraria.zenimplementation.responses.ResponseCalenderTask;
import com.zenraria.zenimplementation.responses.ResponseClosureRequest;
import com.zenraria.zenimplementation.responses.ResponseLogin;
import com.zenraria.zenimplementation.responses.ResponseOnlyProjectsList;
import com.zenraria.zenimplementation.responses.ResponseProjects;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface ApiConfig {

    @FormUrlEncoded
    @POST
    Call<ResponseClosureRequest> requestForClosureTask(@Url String url, @FieldMap Map<String, String> map);

    /**
     * Only sign-in uses a fixed path, resolved against the Retrofit instance's base URL.
     */
    @FormUrlEncoded
    @POST("we_login")
    Call<ResponseLogin> signInRequest(@FieldMap Map<String, String> signInData);

    @FormUrlEncoded
    @POST
    Call<ResponseProjects> fetchProjectList(@Url String url, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST
    Call<ResponseOnlyProjectsList> fetchOnlyProjectList(@Url String url, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST
    Call<ResponseCalenderTask> fetchCalenderTaskList(@Url String url, @FieldMap Map<String, String> params);
}
