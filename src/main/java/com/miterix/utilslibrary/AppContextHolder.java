/*
 * Keeps the Application and a list of live activities in creation order. Both are filled by the
 * lifecycle callbacks registered in init. Until init has run, getContext returns null and the list
 * methods see an empty list.
 */
package com.miterix.utilslibrary;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * 持有应用上下文,并按创建顺序记录存活的 Activity
 */
public class AppContextHolder {

    private static Application application;
    private static final List<Activity> activities = new ArrayList<>();

    public static void init(Application app) {
        application = app;
        // Only create and destroy change the list. The other callbacks exist to satisfy the
        // interface and do nothing.
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activities.add(activity);
            }

            public void onActivityDestroyed(Activity activity) {
                // Activity does not override equals, so only this exact instance is removed.
                activities.remove(activity);
            }

            public void onActivityStarted(Activity activity) {
            }

            public void onActivityResumed(Activity activity) {
            }

            public void onActivityPaused(Activity activity) {
            }

            public void onActivityStopped(Activity activity) {
            }

            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    public static Context getContext() {
        return application;
    }

    /**
     * A copy, so callers may finish activities while walking it.
     */
    public static List<Activity> getActivityList() {
        return new ArrayList<>(activities);
    }

    public static Activity getTopActivity() {
        // Returns the most recently created activity that is still alive, which is not necessarily
        // the one in front. Returns null when the list is empty.
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }
}
