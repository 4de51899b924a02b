/*
 * Custom Application whose onCreate passes the application-wide context to utils.init once, before
 * any activity is created.
 */
package com.zenraria.zenimplementation.utility;

import android.app.Application;
import android.content.Context;

public class main extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        utils.init(getApplicationContext());
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }
}
