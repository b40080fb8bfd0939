package com.evdatro.lego.android.base.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Shared preferences by file name; one instance per name. A blank name uses the default file.
 */
public final class SPUtils {

    private static final String DEFAULT_NAME = "spUtils";
    private static final Map<String, SPUtils> INSTANCES = new ConcurrentHashMap<>();

    private final SharedPreferences sp;

    private SPUtils(String name) {
        sp = Utils.getApp().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static SPUtils getInstance() {
        return getInstance("");
    }

    public static SPUtils getInstance(String spName) {
        String name = TextUtils.isEmpty(spName) || spName.trim().isEmpty() ? DEFAULT_NAME : spName;
        return INSTANCES.computeIfAbsent(name, SPUtils::new);
    }

    public void put(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public void put(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    /**
     * Empty string when the key is missing.
     */
    public String getString(String key) {
        return sp.getString(key, "");
    }

    /**
     * False when the key is missing.
     */
    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }
}
