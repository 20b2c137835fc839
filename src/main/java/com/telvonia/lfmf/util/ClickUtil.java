package com.telvonia.lfmf.util;

import android.os.SystemClock;

/**
 * 防止重复点击
 * <p>
 * Returns true when a tap comes too soon after the last accepted one; the caller then drops it.
 * A dropped tap does not restart the interval. The clock is SystemClock's, which keeps running
 * when the wall clock is changed.
 */
public class ClickUtil {

    /** 两次点击的最小间隔（毫秒） */
    private static final long MIN_CLICK_INTERVAL = 1000;

    /** Starts one interval in the past so that the very first tap is never dropped. */
    private static long lastClickTime = -MIN_CLICK_INTERVAL;

    private ClickUtil() {
        /* cannot be instantiated */
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * Synchronized, so two threads cannot both pass in the same interval.
     */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        // Example: after a tap accepted at 5000 ms, taps at 5400 and 5999 are dropped and 6000
        // passes.
        if (now - lastClickTime < MIN_CLICK_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    /**
     * Shares the one timer with isFastClick, so taps on any button count against the same last
     * tap.
     */
    public static boolean isFastDoubleClick() {
        return isFastClick();
    }
}
