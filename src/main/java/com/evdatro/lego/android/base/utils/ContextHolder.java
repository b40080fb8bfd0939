package com.evdatro.lego.android.base.utils;

import android.content.Context;

/**
 * The application context for code that has none of its own.
 */
public final class ContextHolder {

    private ContextHolder() {
    }

    public static Context getContext() {
        return Utils.getApp();
    }
}
