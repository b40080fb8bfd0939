/*
 * Wraps an event's utm_content string as a BaseValue; CountlyManager.logEvent creates it with
 * with() from the CountlyData field after StringUtils.getNonNullString.
 */
package com.evdatro.android.monitor.domain.value;

import com.evdatro.android.modeling.domain.value.BaseValue;

public class EventUtmContent extends BaseValue<String> {
    public final static String KEY = "utm_content";
    protected EventUtmContent(String originValue) {
        super(originValue);
    }
    public static EventUtmContent with(String utmContent) {
        return new EventUtmContent(utmContent);
    }
}
