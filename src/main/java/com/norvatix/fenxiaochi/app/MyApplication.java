/*
 * Stores the application context in a static field and starts xUtils once at process start.
 */
package com.norvatix.fenxiaochi.app;

import android.app.Application;
import android.content.Context;

import org.xutils.x;

public class MyApplication extends Application {

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        x.Ext.init(this);
    }

    /**
     * Returns null until onCreate has run.
     */
    public static Context getContext() {
        return context;
    }
}
