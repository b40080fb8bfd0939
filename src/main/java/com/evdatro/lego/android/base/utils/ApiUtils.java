package com.evdatro.lego.android.base.utils;

import androidx.annotation.NonNull;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Module service registry. Each module publishes an abstract api class (a subclass of BaseApi) and
 * one implementation of it; ApiUtilsInit registers the implementation classes, and callers reach
 * a module through getApi(TheApi.class). The implementation is created on the first getApi call
 * with its no-argument constructor and kept.
 */
public final class ApiUtils {

    private static final Map<Class<?>, Class<? extends BaseApi>> IMPL_CLASSES = new ConcurrentHashMap<>();
    private static final Map<Class<?>, BaseApi> IMPLS = new ConcurrentHashMap<>();

    private ApiUtils() {
    }

    /**
     * Registers an implementation under every BaseApi subclass above it, so getApi finds it by its
     * api class. A later registration for the same api replaces the earlier one.
     */
    public static void register(Class<? extends BaseApi> implClass) {
        if (implClass == null) {
            return;
        }
        for (Class<?> c = implClass; c != null && c != BaseApi.class && c != Object.class; c = c.getSuperclass()) {
            IMPL_CLASSES.put(c, implClass);
            IMPLS.remove(c);
        }
    }

    /**
     * Returns the registered implementation of apiClass, or null when none is registered or it
     * can't be created.
     */
    @SuppressWarnings("unchecked")
    public static <T extends BaseApi> T getApi(@NonNull Class<T> apiClass) {
        if (apiClass == null) {
            return null;
        }
        BaseApi api = IMPLS.get(apiClass);
        if (api != null) {
            return (T) api;
        }
        synchronized (IMPLS) {
            api = IMPLS.get(apiClass);
            if (api == null) {
                Class<? extends BaseApi> implClass = IMPL_CLASSES.get(apiClass);
                if (implClass == null) {
                    return null;
                }
                try {
                    api = implClass.getDeclaredConstructor().newInstance();
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
                IMPLS.put(apiClass, api);
            }
        }
        return (T) api;
    }

    /**
     * Base of every module api.
     */
    public abstract static class BaseApi {
    }
}
