/*
 * Tracker that sends page and event calls to AppsFlyer through AppsFlyerService. init must run
 * first: it stores the application context in a static field used by later events, sets up both
 * helper services, and starts the AppsFlyer SDK with the given key and a listener that only writes
 * attribution results to the debug log. Events flagged onlyOne go through the persisted once-only
 * check before they are sent.
 */
package com.evdatro.android.module.advertise;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.evdatro.android.module.advertise.domain.service.ApplicationService;
import com.evdatro.android.module.advertise.domain.service.AppsFlyerService;

import java.util.Map;

/**
 * 埋点实现类
 */
public class ADTrackerImpl implements ADTrackerInterface {
    public static final String TAG = "LIB_AD";
    /**
     * Both services are static, so every instance of this tracker shares them.
     */
    private static final ApplicationService applicationService = new ApplicationService();
    private static final AppsFlyerService appsFlyerService = new AppsFlyerService();
    /**
     * Set by init and read by onEvent, so init has to come before any event.
     */
    private static Context mContext;

    @Override
    public void init(Application context, String key) {
        mContext = context;
        applicationService.init(context);
        appsFlyerService.init(context);

        AppsFlyerConversionListener conversionDataListener = new AppsFlyerConversionListener() {
            @Override
            public void onConversionDataSuccess(Map<String, Object> conversionData) {
                for (String attrName : conversionData.keySet())
                    Log.d(TAG, "attribute: " + attrName + " = " + conversionData.get(attrName));
            }

            @Override
            public void onConversionDataFail(String errorMessage) {
                Log.d(TAG, "error getting conversion data: " + errorMessage);
            }

            @Override
            public void onAppOpenAttribution(Map<String, String> attributionData) {
                for (String attrName : attributionData.keySet()) {
                    Log.d(TAG, "attribute: " + attrName + " = " + attributionData.get(attrName));
                }
            }

            @Override
            public void onAttributionFailure(String errorMessage) {
                Log.d(TAG, "error onAttributionFailure : " + errorMessage);
            }
        };

        // The key and listener are registered first; start then begins the SDK's tracking for this
        // context.
        AppsFlyerLib.getInstance().init(key, conversionDataListener, context.getApplicationContext());
        AppsFlyerLib.getInstance().start(context);

    }

    @Override
    public void onPageCreate(Context context, String className) {
        appsFlyerService.onPageCreate(context, className);
    }


    @Override
    public void onEvent(String eventKey, Map<String, Object> params) {
        onEvent(eventKey, params, false);
    }

    @Override
    public void onEvent(String eventKey, Map<String, Object> params, boolean onlyOne) {
        //是该埋点是否只触发一次还是就更新一次
        if (onlyOne) {
            // isOnce stores the key the first time it returns true. For example, onEvent("x", p,
            // true) sends and marks "x"; a later call with "x" finds the mark and is dropped.
            if (applicationService.eventOnceRepo().isOnce(eventKey)) {
                appsFlyerService.onEvent(mContext, eventKey, params);
            }
        } else {
            appsFlyerService.onEvent(mContext, eventKey, params);
        }
    }


}
