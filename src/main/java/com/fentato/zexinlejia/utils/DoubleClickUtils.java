/*
 * Keeps one static timestamp for all callers. A click within 1000 ms of the last accepted click
 * returns true and leaves the timestamp alone.
 */
package com.fentato.zexinlejia.utils;

/**
 * 防止快速重复点击
 */
public class DoubleClickUtils {
    private static long lastClickTime;

    public static synchronized boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < 1000) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
