/*
 * Sends debug messages to the Android log under one fixed tag.
 */
package com.evdatro.android.fullsdk;

import android.util.Log;

public final class PBFullSDKLogger {
    public static void log(String message) {
        final String tag = "LIB_FULLSDK";
        Log.d(tag, message);
    }

    public static void asyncUploadErrorData(String tag, String data){
    }
}
