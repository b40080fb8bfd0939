/*
 * Implements Logger by forwarding each of its five level-specific calls (debug, error, info,
 * verbose and warning) unchanged to the matching android.util.Log method with the same tag and
 * text, adding no filtering or formatting of its own.
 */
package com.evdatro.lego.android.base.utils.location.helper.logging;

import android.util.Log;

/**
 * Default {@link Logger} that delegates to {@link android.util.Log}.
 */
public class DefaultLogger implements Logger {

    /**
     * Creates a new {@code DefaultLogger}.
     */
    public DefaultLogger() {
    }

    @Override
    public void logD(String tag, String text) {
        Log.d(tag, text);
    }

    @Override
    public void logE(String tag, String text) {
        Log.e(tag, text);
    }

    @Override
    public void logI(String tag, String text) {
        Log.i(tag, text);
    }

    @Override
    public void logV(String tag, String text) {
        Log.v(tag, text);
    }

    @Override
    public void logW(String tag, String text) {
        Log.w(tag, text);
    }
}
