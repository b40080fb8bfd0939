package com.lorvatix.mobile.utils.log;

import android.util.Log;

/**
 * Formatted error logging of the secure keyboard.
 */
public final class Logger {

    private Logger() {
    }

    public static void error(String tag, String format, Object... args) {
        Log.e(tag, String.format(format, args));
    }
}
