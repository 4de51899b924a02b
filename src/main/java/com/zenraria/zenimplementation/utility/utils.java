package com.zenraria.zenimplementation.utility;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.zenraria.zenimplementation.R;

import java.text.DateFormatSymbols;
import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Shared helpers: the session kept in SharedPreferences, logging of API calls, the status bar and
 * the calendar's month names. init must run first; the Application main calls it at start.
 */
public class utils {

    private static Context context;

    public static void init(Context c) {
        context = c;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public String getString(String key, String defaultValue) {
        return prefs().getString(key, defaultValue);
    }

    /**
     * Stores the value under key; a null value removes the key.
     */
    public void setString(String key, String value) {
        if (value == null) {
            prefs().edit().remove(key).apply();
        } else {
            prefs().edit().putString(key, value).apply();
        }
    }

    public void printLog(String tag, Call<?> call, Response<?> response) {
        Log.e(tag, "url: " + call.request().url() + " code: " + response.code()
                + " body: " + new Gson().toJson(response.body()));
    }

    public void setStatusBarGradiant(Activity activity) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(activity, android.R.color.transparent));
        window.setBackgroundDrawable(ContextCompat.getDrawable(activity, R.drawable.gradient_status_bar));
    }

    /**
     * The name of month 1..12.
     */
    public String getMonth(int month) {
        return new DateFormatSymbols().getMonths()[month - 1];
    }

    public int getToday() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }
}
