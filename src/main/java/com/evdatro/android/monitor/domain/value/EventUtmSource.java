/*
 * Carries an event's utm_source string as a BaseValue<String>; with() calls the protected
 * constructor, and CountlyManager uses it to fill AppEvent.
 */
package com.evdatro.android.monitor.domain.value;

import com.evdatro.android.modeling.domain.value.BaseValue;

public class EventUtmSource extends BaseValue<String> {
    public final static String KEY = "utm_source";
    protected EventUtmSource(String originValue) {
        super(originValue);
    }
    public static EventUtmSource with(String utmSource) {
        return new EventUtmSource(utmSource);
    }
}
