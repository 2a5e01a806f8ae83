/*
 * Converts the activity's display metrics into sizes for ad slots; each call reads the metrics
 * fresh, so the result follows the current configuration.
 */
package com.bramerel.synthesis.diy.base;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * Ad slot sizes taken from the screen: express views in dp, images in pixels.
 */
public class AdSizeUtils {

    private static DisplayMetrics metrics(Activity activity) {
        return activity.getResources().getDisplayMetrics();
    }

    public static float getExpressViewWidth(Activity activity) {
        // A 1080 px wide screen at density 2.75 gives about 392.7 dp.
        return metrics(activity).widthPixels / metrics(activity).density;
    }

    public static int getImageAcceptedWidth(Activity activity) {
        return metrics(activity).widthPixels;
    }

    public static int getImageAcceptedHeight(Activity activity) {
        return metrics(activity).heightPixels;
    }

    public static float getExpressViewHeight(Activity activity, int imageHeightPx) {
        // Pixels divided by density: 600 px at density 3 is 200 dp.
        return imageHeightPx / metrics(activity).density;
    }
}
