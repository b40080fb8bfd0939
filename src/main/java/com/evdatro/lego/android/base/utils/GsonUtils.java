/*
 * Converts objects to and from JSON through one default-configured Gson built once and shared by
 * every call.
 */
package com.evdatro.lego.android.base.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * One shared Gson for JSON in and out.
 */
public final class GsonUtils {

    private static final Gson GSON = new Gson();

    private GsonUtils() {
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }

    /**
     * The Type overload keeps generic element types, such as a list's, that a Class cannot carry.
     */
    public static <T> T fromJson(String json, Type type) {
        return GSON.fromJson(json, type);
    }
}
