/* Stand-in for QMUI's QMUIStatusBarHelper: light (dark icons) or dark (light icons) status bar. */
package com.qmuiteam.qmui.util;

import android.app.Activity;
import android.view.View;

public final class QMUIStatusBarHelper {
    private QMUIStatusBarHelper() {
    }

    public static boolean setStatusBarLightMode(Activity activity) {
        return setLight(activity, true);
    }

    public static boolean setStatusBarDarkMode(Activity activity) {
        return setLight(activity, false);
    }

    private static boolean setLight(Activity activity, boolean light) {
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(light ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        // Always true here; QMUI returns false where the system cannot switch the icon colour.
        return true;
    }
}
