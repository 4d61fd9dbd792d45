package com.quasarix.otoreport.library;

import android.app.Application;
import android.content.Context;

/** The application: the activity in front (for the app-lock dialogs) and whether the app is running unlocked. */
public class GlobalVariables extends Application {
    private static Context appContext;
    private boolean isRunningApp;

    public void setAppContext(Context context) {
        appContext = context;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public boolean getIsRunningApp() {
        return isRunningApp;
    }

    public void setIsRunningApp(boolean running) {
        isRunningApp = running;
    }
}
