package com.evdatro.android.widget.utils;

import android.os.SystemClock;

/**
 * Guards click handlers against double taps: a click within 500 ms of the last accepted one is
 * "fast" and should be ignored by the caller.
 */
public class CheckClickUtil {
    private static final long MIN_CLICK_DELAY_TIME = 500;
    private static long lastClickTime = -MIN_CLICK_DELAY_TIME;

    public static synchronized boolean isFastClick() {
        long time = SystemClock.elapsedRealtime();
        if (time - lastClickTime < MIN_CLICK_DELAY_TIME) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
