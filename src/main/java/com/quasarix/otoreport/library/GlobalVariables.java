package com.quasarix.otoreport.library;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.quasarix.otoreport.MainActivity;

/** The application: the activity in front (for the app-lock dialogs) and whether the app is running unlocked. */
public class GlobalVariables extends Application {
    private static Context appContext;
    private boolean isRunningApp;

    @Override
    public void onCreate() {
        super.onCreate();
        MainActivity.globvar = this;
        // Counts the app's started activities: when the last one stops (not for a rotation), the app
        // has gone to the background, and the running flag is cleared so the next resume asks for
        // the app password.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            int started;

            @Override public void onActivityStarted(@NonNull Activity activity) {
                started++;
            }

            @Override public void onActivityStopped(@NonNull Activity activity) {
                if (--started == 0 && !activity.isChangingConfigurations()) {
                    setIsRunningApp(false);
                }
            }

            @Override public void onActivityCreated(@NonNull Activity activity, Bundle state) { }
            @Override public void onActivityResumed(@NonNull Activity activity) { }
            @Override public void onActivityPaused(@NonNull Activity activity) { }
            @Override public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle state) { }
            @Override public void onActivityDestroyed(@NonNull Activity activity) { }
        });
    }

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
