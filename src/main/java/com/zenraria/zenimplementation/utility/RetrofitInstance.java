package com.zenraria.zenimplementation.utility;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit on the company address stored at sign-in. It is built on each call, so a later sign-in
 * to another company takes effect.
 */
public class RetrofitInstance {

    public static Retrofit getRetrofitClient() {
        return new Retrofit.Builder()
                .baseUrl(new utils().getString(constant.const_prefs_cmp_url, ""))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
