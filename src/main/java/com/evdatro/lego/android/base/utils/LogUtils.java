/*
 * Joins any number of values with single spaces and logs them at debug level under the given tag.
 */
package com.evdatro.lego.android.base.utils;

import android.util.Log;

/**
 * Debug logging under a tag.
 */
public final class LogUtils {

    private LogUtils() {
    }

    public static void dTag(String tag, Object... contents) {
        StringBuilder sb = new StringBuilder();
        for (Object content : contents) {
            // The space goes only between items, so dTag(t, "a", null) logs "a null".
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(content);
        }
        Log.d(tag, sb.toString());
    }
}
