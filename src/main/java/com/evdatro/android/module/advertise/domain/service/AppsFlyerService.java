/*
 * Maps page creations to AppsFlyer events, using a page list read from the cmsApi configuration
 * keyed "appsflyer". If no usable list is held, a page call fetches the list on an IO thread and
 * handles that page once entries arrive; otherwise it matches the page at once. deal finds the
 * entry for the class name, copies its params and sends the event, checking the once-only
 * repository when the entry asks for it.
 */
package com.evdatro.android.module.advertise.domain.service;

import android.content.Context;
import android.util.Log;

import com.appsflyer.AppsFlyerLib;
import com.evdatro.android.hundun.ApiResult;
import com.evdatro.android.hundun.HundunSDK;
import com.evdatro.android.hundun.utils.GsonUtils;
import com.evdatro.android.hundun.utils.ThreadUtils;
import com.evdatro.android.module.advertise.domain.value.AppsFlyerPageData;
import com.evdatro.android.module.advertise.domain.value.AppsFlyerPageItem;
import com.evdatro.android.hundun.dto.cms.SpecialConfig;

import java.util.HashMap;
import java.util.Map;

public class AppsFlyerService extends ApplicationService {
    /**
     * Null or without entries means the next page call fetches again; a fetch that yields no
     * entries sets it to null.
     */
    private AppsFlyerPageData appsFlyerPageData = new AppsFlyerPageData();

    /**
     * @param className 页面类名
     */
    public void onPageCreate(Context context,String className) {
        // Pages arriving while a fetch is pending start fetches of their own.
        if (appsFlyerPageData == null || appsFlyerPageData.appsflyer == null || appsFlyerPageData.appsflyer.isEmpty()) {
            ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<ApiResult<String>>() {
                @Override
                public ApiResult<String> doInBackground() throws Throwable {
                    return HundunSDK.cmsApi.getConfiguration("appsflyer");
                }

                @Override
                public void onSuccess(ApiResult<String> result) {
                    try {
                        result.onSuccess(s -> {
                            SpecialConfig specialConfig = GsonUtils.fromJson(s, SpecialConfig.class);
                            // content is turned back into JSON and parsed again as
                            // AppsFlyerPageData.
                            appsFlyerPageData = GsonUtils.fromJson(GsonUtils.toJson(specialConfig.content), AppsFlyerPageData.class);
                            if (appsFlyerPageData != null && appsFlyerPageData.appsflyer != null && !appsFlyerPageData.appsflyer.isEmpty()) {
                                deal(context,className);
                            } else {
                                appsFlyerPageData = null;
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }else {
            deal(context,className);
        }
    }

    private void deal(Context context,String className) {
        // containsData is a shared static probe: its android field takes the class name, and
        // indexOf returns the first entry that equals it under AppsFlyerPageItem's equals. Both
        // callers reach deal only after confirming that the list is non-null and non-empty.
        AppsFlyerPageItem.containsData.android = className;
        try {
            int index = appsFlyerPageData.appsflyer.indexOf(AppsFlyerPageItem.containsData);
            if (index >= 0) {
                AppsFlyerPageItem appsFlyerPageItem = appsFlyerPageData.appsflyer.get(index);
                try {
                    // The event gets a new map rather than the item's own params map; null params
                    // give an empty map.
                    Map<String, Object> objectMap = new HashMap<>();
                    if (appsFlyerPageItem.params != null) {
                        objectMap.putAll(appsFlyerPageItem.params);
                    }
                    if (appsFlyerPageItem.onlyOnce) {
                        if (eventOnceRepo().isOnce(appsFlyerPageItem.eventName)) {
                            onEvent(context, appsFlyerPageItem.eventName, objectMap);
                        }
                    } else {
                        onEvent(context, appsFlyerPageItem.eventName, objectMap);
                    }
                } catch (Exception e) {
                    Log.e("LIB_ADVERTISE", "AppsFlyerService: " + e.getMessage());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onEvent(Context context, String eventKey, Map<String, Object> params) {
        Log.e("LIB_ADVERTISE", "AppsFlyerService: " + eventKey);
        AppsFlyerLib.getInstance().logEvent(context, eventKey, params);
    }
}
