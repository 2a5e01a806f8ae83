/*
 * Flags a click as rapid when it comes within 200 ms of the previous call, across all callers.
 */
package com.bramerel.synthesis.diy.util.debounce;

/**
 * 控制点击事件不能被重复点击 控制点击时间间隔
 */
public class ClickThrottle {

    private static long lastClickTime = 0;

    public static boolean isRapidClick() {
        long currentTime = System.currentTimeMillis();
        boolean rapidClick = (currentTime - lastClickTime <= 200);
        lastClickTime = currentTime;
        return rapidClick;
    }
}
