/*
 * Turns an AppEvent into a flat map of its non-null fields under snake_case keys, then records
 * that map with both Firebase, through HundunSDK, and Countly. saveAppEvent builds the map inside
 * Result.trying, so a null event or an exception while reading fields becomes a ModelError. Only
 * after a successful build is the map optionally logged and handed to both sinks. The helpers
 * getBaseValue and tickOffNull keep missing values out of the map.
 */
package com.evdatro.android.monitor.domain.repo.impl;

import com.evdatro.android.env.Env;
import com.evdatro.android.env.domain.value.ServerEnv;
import com.evdatro.android.hundun.HundunSDK;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.modeling.domain.service.BackendExecutor;
import com.evdatro.android.modeling.domain.value.BaseValue;
import com.evdatro.android.monitor.domain.repo.AppEventRepo;
import com.evdatro.android.monitor.domain.value.AppEvent;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.lego.android.base.utils.GsonUtils;
import com.evdatro.lego.android.base.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import ly.count.android.sdk.Countly;

public class CountlyAppEventRepo implements AppEventRepo {

    @Override
    public Result<ModelError, Nothing> saveAppEvent(AppEvent appEvent) {
        return Result.trying(() -> {
            // Because this runs inside trying, a null event produces a left result instead of an
            // exception escaping.
            Objects.requireNonNull(appEvent, "CountlyAppEventRepo#saveAppEvent.appEvent should not be null");
            // tickOffNull skips nulls, so an absent field leaves no key at all rather than a null
            // entry.
            Map<String, Object> map = new HashMap<>();
            tickOffNull("event_name", getBaseValue(appEvent.eventName), map);
            tickOffNull("page_name", getBaseValue(appEvent.pageName), map);
            tickOffNull("element_name", getBaseValue(appEvent.elementName), map);
            tickOffNull("refer_page_name", getBaseValue(appEvent.referPageName), map);
            tickOffNull("event_time", getBaseValue(appEvent.eventTime), map);
            // userId is wrapped twice, so both layers are checked before its inner value is read.
            if (appEvent.userId != null && appEvent.userId.value != null) {
                tickOffNull("user_id", appEvent.userId.value.value, map);
            }
            tickOffNull("device_id", getBaseValue(appEvent.deviceId), map);
            tickOffNull("device_model_name", getBaseValue(appEvent.deviceIdModelName), map);
            tickOffNull("device_brand_name", getBaseValue(appEvent.deviceBrandName), map);
            tickOffNull("app_name", getBaseValue(appEvent.appName), map);
            tickOffNull("app_version", getBaseValue(appEvent.appVersion), map);
            tickOffNull("sdk_version", getBaseValue(appEvent.sdkVersion), map);
            tickOffNull("os_version", getBaseValue(appEvent.osVersion), map);
            tickOffNull("os_platform", getBaseValue(appEvent.osPlatform), map);
            tickOffNull("ip", getBaseValue(appEvent.ip), map);
            tickOffNull("network", getBaseValue(appEvent.network), map);
            tickOffNull("lat", getBaseValue(appEvent.lat), map);
            tickOffNull("lng", getBaseValue(appEvent.lng), map);
            tickOffNull("utm_source", getBaseValue(appEvent.utmSource), map);
            tickOffNull("utm_medium", getBaseValue(appEvent.utmMedium), map);
            tickOffNull("utm_campaign", getBaseValue(appEvent.utmCampaign), map);
            tickOffNull("utm_content", getBaseValue(appEvent.utmContent), map);
            tickOffNull("utm_term", getBaseValue(appEvent.utmTerm), map);
            tickOffNull("biz_tags", getBaseValue(appEvent.bizTags), map);
            tickOffNull("event_desc_cn", getBaseValue(appEvent.eventDescCN), map);
            tickOffNull("event_desc_en", getBaseValue(appEvent.eventDescEN), map);
            tickOffNull("event_keyword", getBaseValue(appEvent.eventKeyword), map);
            tickOffNull("event_page_position", getBaseValue(appEvent.eventPagePosition), map);
            // eventIconPosition is itself wrapped: its key appears only when the field is non-null
            // and its foreach yields a value.
            if (appEvent.eventIconPosition != null) {
                appEvent.eventIconPosition.foreach(it -> tickOffNull("event_icon_position", it.value, map));
            }
            // Parameters and extras are added under their own names.
            if (appEvent.eventParams != null) {
                // Each pair is put under its own key, so a param named like an earlier key, such
                // as page_name, replaces that value. Extras are added after params, so an extra
                // wins when the two share a key.
                appEvent.eventParams.value.foreach(kv -> tickOffNull(kv._1, kv._2, map));
            }
            if (appEvent.eventExtra != null) {
                appEvent.eventExtra.value.foreach(kv -> tickOffNull(kv._1, kv._2, map));
            }
            return map;
        }).mapLeft(ModelError::fromLocalException).map(data -> {
            // The full map is dumped as JSON only when the current server environment is SIM.
            Env.findCurrentServerEnv().rightValue()
                    .foreach(it -> {
                        if (ServerEnv.SIM == it) {
                            LogUtils.dTag("LIB_MONITOR", "data: " + GsonUtils.toJson(data));
                        }
                    });
            // Both sink results are discarded, so saveAppEvent reports success even if either sink
            // returns a left value. Both sinks receive the same map instance.
            monitorFirebase(appEvent, data);
            monitorCountly(appEvent, data);
            return Nothing.instance;
        });
    }

    private Result<ModelError, Nothing> monitorFirebase(AppEvent appEvent, Map<String, Object> data) {
        return Result.trying(() -> {
            // The Firebase call is queued on BackendExecutor, so the returned Result covers
            // submitting the task, not the logging itself.
            BackendExecutor.submit(() ->
                    HundunSDK.firebaseApi.logEvent(appEvent.eventName.value, data)
            );
            return Nothing.instance;
        }).mapLeft(ModelError::fromLocalException);
    }

    private Result<ModelError, Nothing> monitorCountly(AppEvent appEvent, Map<String, Object> data) {
        return Result.trying(() -> {
            // Records the event on the caller's thread with the map as segmentation; a null
            // eventName raises an NPE here, which is caught and turned into a ModelError.
            Countly.sharedInstance().events().recordEvent(appEvent.eventName.value, data);
            return Nothing.instance;
        }).mapLeft(ModelError::fromLocalException);
    }

    /**
     * Null-safe unwrap: a missing value object yields null, which tickOffNull then skips.
     */
    private Object getBaseValue(BaseValue baseValue) {
        if (baseValue == null) return null;
        return baseValue.value;
    }

    /**
     * Skips a null key or value; a repeated key overwrites the earlier value, as HashMap.put does.
     */
    private void tickOffNull(String key, Object value, Map<String, Object> map) {
        if (key == null || value == null) return;
        map.put(key, value);
    }
}
