/*
 * Debounces taps with one static timestamp shared by all callers, so taps on different controls
 * affect each other.
 */
package com.yx.gamesdk.utils;

public class IsFastClickUtils {

    private static long lastClickTime;

    /**
     * 距上一次调用不到 intervalMs 毫秒即为快速点击；每次调用都记下时间。
     */
    public static boolean isFastClick(long intervalMs) {
        long time = System.currentTimeMillis();
        boolean isFast = time - lastClickTime < intervalMs;
        lastClickTime = time;
        return isFast;
    }
}
