/*
 * Tracker that turns page creations into Firebase Analytics screen_view events. init reads a JSON
 * asset that maps class names to page names and gets the Firebase instance. onPageCreate then logs
 * an event only for classes with a non-empty mapped name. Generic events are ignored here.
 */
package com.evdatro.android.module.advertise;

import android.app.Application;
import android.content.Context;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.evdatro.android.hundun.utils.GsonUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

public class PageRecord implements ADTrackerInterface {
    /**
     * init replaces this map; until then it is empty, so page creations log nothing.
     */
    HashMap<String, String> map = new HashMap<>();
    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    public void init(Application context, String key) {
        String json = getJson(context, "payby_page_record.json");
        // Values are read back as String in onPageCreate, so each value in the asset is meant to
        // be a JSON string.
        map = GsonUtils.fromJson(json, HashMap.class);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    public void setUserId(String userId) {
        // TextUtils.isEmpty is also true for null, so a null id is sent as an empty string.
        if (TextUtils.isEmpty(userId)) {
            mFirebaseAnalytics.setUserId(("")); // 如果是空的，则设置为空
        } else {
            mFirebaseAnalytics.setUserId((userId)); // 非空时设置
        }
    }

    @Override
    public void onPageCreate(Context context, String className) {

        String page = map.get(className);
        if (!TextUtils.isEmpty(page)) {
            // The screen_view event and its screen_name and screen_class parameters, by their
            // names: the served firebase-analytics (17.4.0) has no constants for them yet.
            Bundle bundle = new Bundle();
            bundle.putString("screen_name", page);
            bundle.putString("screen_class", className);
            mFirebaseAnalytics.logEvent("screen_view", bundle);
        }
    }

    @Override
    public void onEvent(String eventKey, Map<String, Object> params) {

    }

    @Override
    public void onEvent(String eventKey, Map<String, Object> params, boolean onlyOne) {

    }

    /**
     * Lines are joined without separators, which keeps valid JSON intact, since line breaks there
     * are only whitespace between tokens. On a read error, partial text is discarded and an empty
     * string is returned.
     */
    public static String getJson(Context mContext, String fileName) {
        StringBuilder json = new StringBuilder();
        AssetManager am = mContext.getAssets();
        try (BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(am.open(fileName)))) {
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                json.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
            json.delete(0, json.length()); // 清空操作
        }
        return json.toString().trim();
    }
}
