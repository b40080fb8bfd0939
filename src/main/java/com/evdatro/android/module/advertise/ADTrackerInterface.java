package com.evdatro.android.module.advertise;

import android.app.Application;
import android.content.Context;

import java.util.Map;

/**
 * One ad or page tracker that ADTracker dispatches to.
 */
public interface ADTrackerInterface {
    void init(Application context, String key);

    void onPageCreate(Context context, String className);

    void onEvent(String eventKey, Map<String, Object> params);

    void onEvent(String eventKey, Map<String, Object> params, boolean onlyOne);
}
