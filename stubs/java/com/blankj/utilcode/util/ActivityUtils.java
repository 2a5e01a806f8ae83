/* Stand-in for blankj utilcode's ActivityUtils: tracks the application's activities through
   ActivityLifecycleCallbacks, registered on first use (the activities alive at that moment are read from
   ActivityThread) and again whenever the process's Application changes. */
package com.blankj.utilcode.util;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Application;
import android.os.Bundle;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class ActivityUtils {
    private static final List<Activity> activities = new ArrayList<>();
    private static Application trackedApp;

    private ActivityUtils() {
    }

    /** The most recently resumed (or created) activity that is not finishing, or null. */
    public static Activity getTopActivity() {
        track();
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i);
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                return activity;
            }
        }
        return null;
    }

    private static synchronized void track() {
        Application app = ActivityThread.currentApplication();
        if (app == null || app == trackedApp) {
            return;
        }
        trackedApp = app;
        activities.clear();
        try {
            Field records = ActivityThread.class.getDeclaredField("mActivities");
            records.setAccessible(true);
            for (Object record : ((Map<?, ?>) records.get(ActivityThread.currentActivityThread())).values()) {
                Field field = record.getClass().getDeclaredField("activity");
                field.setAccessible(true);
                Activity activity = (Activity) field.get(record);
                if (activity != null) {
                    activities.add(activity.isResumed() ? activities.size() : 0, activity);
                }
            }
        } catch (ReflectiveOperationException ignored) {
            // only activities started from now on are known
        }
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                moveToTop(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                moveToTop(activity);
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
                activities.remove(activity);
            }
        });
    }

    private static void moveToTop(Activity activity) {
        activities.remove(activity);
        activities.add(activity);
    }
}
