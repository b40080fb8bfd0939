package com.lorvatix.mobile.utils;

import android.os.Looper;

/**
 * Thread and input checks of the secure keyboard.
 */
public final class CommonUtils {

    private CommonUtils() {
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * True when no pattern is set, else when the whole text matches the regular expression.
     */
    public static boolean matchesPattern(String text, String pattern) {
        if (pattern == null || pattern.isEmpty()) {
            return true;
        }
        return text != null && text.matches(pattern);
    }
}
