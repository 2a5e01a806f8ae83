/* Stand-in for the doris media picker's PermissionUtils: asks for permissions through the framework and calls
   back once all of them are granted. */
package com.doris.media.picker.utils.permission;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

public final class PermissionUtils {
    private static final int REQUEST_CODE = 0x5055;

    private PermissionUtils() {
    }

    public interface Callback {
        void onGranted();
    }

    /**
     * Calls back at once when every permission is held; otherwise asks for them and checks again when the
     * activity comes back from the system's permission dialog. A refusal calls nothing. The rationale is not
     * shown.
     */
    public static void request(Activity activity, String rationale, Callback callback, String... permissions) {
        if (granted(activity, permissions)) {
            callback.onGranted();
            return;
        }
        Application application = activity.getApplication();
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            private boolean paused;

            @Override
            public void onActivityPaused(Activity a) {
                paused |= a == activity;
            }

            @Override
            public void onActivityResumed(Activity a) {
                if (a == activity && paused) {
                    application.unregisterActivityLifecycleCallbacks(this);
                    if (granted(activity, permissions)) {
                        callback.onGranted();
                    }
                }
            }

            @Override
            public void onActivityDestroyed(Activity a) {
                if (a == activity) {
                    application.unregisterActivityLifecycleCallbacks(this);
                }
            }

            @Override
            public void onActivityCreated(Activity a, Bundle state) {
            }

            @Override
            public void onActivityStarted(Activity a) {
            }

            @Override
            public void onActivityStopped(Activity a) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle state) {
            }
        });
        activity.requestPermissions(permissions, REQUEST_CODE);
    }

    /**
     * WRITE_EXTERNAL_STORAGE counts as held from Android 10 on, where saving through MediaStore needs none and
     * the system no longer grants it.
     */
    private static boolean granted(Activity activity, String[] permissions) {
        for (String permission : permissions) {
            boolean needless = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                    && Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission);
            if (!needless && activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
