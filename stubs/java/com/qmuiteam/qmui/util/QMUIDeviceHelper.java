/* Stand-in for QMUI's QMUIDeviceHelper: tells a Huawei device by its brand. */
package com.qmuiteam.qmui.util;

import android.os.Build;

public final class QMUIDeviceHelper {
    private QMUIDeviceHelper() {
    }

    public static boolean isHuawei() {
        return "huawei".equalsIgnoreCase(Build.BRAND) || "honor".equalsIgnoreCase(Build.BRAND);
    }
}
