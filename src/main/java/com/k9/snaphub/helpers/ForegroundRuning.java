package com.k9.snaphub.helpers;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Tells whether the app is in the foreground, that is whether one of its activities is started.
 * init is called once from the Application; get returns the instance it registered.
 */
public class ForegroundRuning implements Application.ActivityLifecycleCallbacks {

    private static ForegroundRuning instance;

    /**
     * Activities between onStart and onStop. The next activity starts before the previous one
     * stops, so the count does not drop to 0 while switching screens.
     */
    private int startedActivities;

    public static void init(Application application) {
        if (instance == null) {
            instance = new ForegroundRuning();
            application.registerActivityLifecycleCallbacks(instance);
        }
    }

    public static ForegroundRuning get() {
        return instance;
    }

    public boolean isForeground() {
        return startedActivities > 0;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedActivities++;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (startedActivities > 0) {
            startedActivities--;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
