/*
 * Holds an event's utm_term string; KEY holds the text utm_term, and with() is the factory that
 * CountlyManager.logEvent calls.
 */
package com.evdatro.android.monitor.domain.value;

import com.evdatro.android.modeling.domain.value.BaseValue;

public class EventUtmTerm extends BaseValue<String> {
    public final static String KEY = "utm_term";
    protected EventUtmTerm(String originValue) {
        super(originValue);
    }
    public static EventUtmTerm with(String utmTerm) {
        return new EventUtmTerm(utmTerm);
    }
}
