/*
 * Process-wide registry that maps a layout type string to a view class and a layout data class.
 * register fills both maps. getView reads the type from JSON or from a parsed layout and builds
 * the matching view by reflection. getLayoutData parses the same JSON a second time into the data
 * class registered for that type. getView returns null for an unregistered type.
 */
package com.evdatro.android.widget.cms;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PaybyViewPool {

    private static final String TAG = "PaybyViewPool";
    Gson gson = new Gson();
    /**
     * The JVM initializes this holder class once, on the first getInstance call, so only one
     * instance is ever built.
     */
    private static class LazyHolder {
        private static final PaybyViewPool INSTANCE = new PaybyViewPool();
    }

    private PaybyViewPool() {
    }

    private final Map<String, Class<? extends View>> mViewMap = new ConcurrentHashMap<>();
    private final Map<String, Class<? extends CmsBaseLayout>> mViewDateMap = new HashMap<>();

    /**
     * Registering the same type again overwrites both classes. The view class needs a public
     * constructor that takes only a Context.
     */
    public static void register(String type, Class<? extends View> uiClass, Class<? extends CmsBaseLayout> uiDateClass) {
        PaybyViewPool.getInstance().mViewMap.put(type, uiClass);
        PaybyViewPool.getInstance().mViewDateMap.put(type, uiDateClass);
    }

    public static boolean isExistView(String type) {
        return !TextUtils.isEmpty(type) && PaybyViewPool.getInstance().mViewMap.containsKey(type);
    }

    private boolean checkJson(String layoutDate) {
        try {
            CmsBaseLayout<CmsAttributes> baseEntity = PaybyViewPool.getInstance().gson.fromJson(layoutDate, new TypeToken<CmsBaseLayout<CmsAttributes>>() {
            }.getType());

            return mViewMap.containsKey(baseEntity.type);
        } catch (Exception e) {
            Log.e(TAG, "checkJson=" + e.getMessage());
            return false;
        }
    }

    /**
     * Unchecked cast; returns null for a type that has not been registered.
     */
    public static <T extends CmsBaseLayout> Class<T> getViewDateClass(String type) {
        return (Class<T>) (Class) PaybyViewPool.getInstance().mViewDateMap.get(type);
    }

    /**
     * Works in two passes. The first reads only the common fields to learn the type; the second
     * deserializes the full JSON into the data class registered for that type, so
     * subclass-specific fields and attributes are filled. Any exception is logged and yields null.
     */
    protected static <T extends CmsBaseLayout> T getLayoutData(String layoutDate) {
        try {
            CmsBaseLayout baseEntity = PaybyViewPool.getInstance().gson.fromJson(layoutDate, new TypeToken<CmsBaseLayout<CmsAttributes>>() {
            }.getType());

            return (T) PaybyViewPool.getInstance().gson.fromJson(layoutDate, PaybyViewPool.getInstance().mViewDateMap.get(baseEntity.type));
        } catch (Exception e) {
            Log.e(TAG, "getLayoutDataClass=" + e.getMessage());
        }
        return null;
    }


    public static BaseCmsView getView(Context context, CmsBaseLayout cmsDate) {
        return getInstance().getViewInner(context, cmsDate);
    }

    /**
     * Parses only the base fields to find the type. Malformed JSON is logged and returns null.
     */
    public static BaseCmsView getView(Context context, String layoutDate) {
        try {
            CmsBaseLayout<CmsAttributes> baseEntity = PaybyViewPool.getInstance().gson.fromJson(layoutDate, new TypeToken<CmsBaseLayout<CmsAttributes>>() {
            }.getType());

            BaseCmsView view = getView(context, baseEntity);
            return view;
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
        return null;
    }

    @Override
    public String toString() {
        return "PaybyViewPool: " + mViewMap;
    }

    private static PaybyViewPool getInstance() {
        return LazyHolder.INSTANCE;
    }

    /**
     * Looks up the view class by type and calls its public (Context) constructor. The result is
     * cast to BaseCmsView, so a registered class that is not one ends in the catch and returns
     * null. No layout data is applied to the new view here.
     */
    private BaseCmsView getViewInner(Context context, CmsBaseLayout baseEntity) {
        if (context == null) {
            Log.e(TAG, "The context is null.");
            return null;
        }
        if (baseEntity == null) {
            Log.e(TAG, "The context is null.");
            return null;
        }
        try {
            String type = baseEntity.type;
            Class<? extends View> cls = mViewMap.get(type);
            if (cls != null) {
                Constructor<? extends View> constructor = cls.getConstructor(Context.class);
                BaseCmsView baseView = (BaseCmsView) constructor.newInstance(context);
                return baseView;
            }
            Log.e(TAG, "The <" + type + "> doesn't hava.");
            return null;
        } catch (Exception ignore) {
            Log.e(TAG, "getViewInner=" + ignore.getMessage());
        }
        return null;
    }

}
