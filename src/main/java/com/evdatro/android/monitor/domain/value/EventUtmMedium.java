/*
 * Holds an event's utm_medium string in a BaseValue; CountlyManager.logEvent creates it through
 * with() while it fills the AppEvent builder.
 */
package com.evdatro.android.monitor.domain.value;

import com.evdatro.android.modeling.domain.value.BaseValue;

public class EventUtmMedium extends BaseValue<String> {
    public final static String KEY = "utm_medium";
    protected EventUtmMedium(String originValue) {
        super(originValue);
    }
    public static EventUtmMedium with(String utmMedium) {
        return new EventUtmMedium(utmMedium);
    }
}
