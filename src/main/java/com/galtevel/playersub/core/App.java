package com.galtevel.playersub.core;

import android.app.Application;
import android.content.Context;

/**
 * Holds the application context that SP, DBManager, NetUtil and ScreenUtil read.
 */
public class App extends Application {
    /**
     * Set in onCreate and null before that, so read it only after the application has started.
     */
    public static Context sContext;

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = getApplicationContext();
    }
}
