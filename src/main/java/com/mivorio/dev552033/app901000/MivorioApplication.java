package com.mivorio.dev552033.app901000;

import android.app.Application;
import android.content.Context;

/**
 * The application: keeps its context for code that has none of its own.
 */
public class MivorioApplication extends Application {
    private static Context appContext;

    public static Context getAppContext() {
        // Null until this application's onCreate has run.
        return appContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
    }
}
