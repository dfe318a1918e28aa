/*
 * Holds the application and the activity most recently created or resumed, updated through
 * activity lifecycle callbacks; ad code reads both through the singleton. init must run before
 * getApplication is used, or callers get null.
 */
package app.common.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Holds the application and the activity last resumed; registered once at app start.
 */
public class AppHolder implements Application.ActivityLifecycleCallbacks {
    private static final AppHolder INSTANCE = new AppHolder();
    private Application application;
    private Activity currentActivity;

    public static AppHolder getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        this.application = application;
        // Calling init again replaces the application, clears the activity and registers this
        // listener on the given application once more.
        this.currentActivity = null;
        application.registerActivityLifecycleCallbacks(this);
    }

    public Application getApplication() {
        return application;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        currentActivity = activity;
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Only the tracked activity clears the field, so destroying a background activity leaves
        // the current one set.
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }
}
