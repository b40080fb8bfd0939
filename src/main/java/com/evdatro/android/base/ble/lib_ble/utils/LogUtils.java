package com.evdatro.android.base.ble.lib_ble.utils;

import android.util.Log;

/**
 * Debug log of the BLE library.
 */
public final class LogUtils {

    private LogUtils() {
    }

    public static void log(String msg) {
        Log.d("lib_ble", msg);
    }
}
