package com.ralrara.android.common.util;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * One preferences file for the SDK's small settings. The context passed to each call only reaches
 * the file; setGlobalContext gives the application context up front.
 */
public class SharePreferencesUtil {
    private static final String FILE_NAME = "share_data";
    private static Context globalContext;

    public static void setGlobalContext(Application application) {
        globalContext = application;
    }

    private static SharedPreferences sp(Context context) {
        Context ctx = context != null ? context.getApplicationContext() : globalContext;
        return ctx.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Stores a String, Boolean, Integer, Long or Float under its own type; anything else as its
     * toString().
     */
    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = sp(context).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, value == null ? null : value.toString());
        }
        editor.apply();
    }

    public static String getString(Context context, String key, String defValue) {
        return sp(context).getString(key, defValue);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return sp(context).getBoolean(key, defValue);
    }
}
