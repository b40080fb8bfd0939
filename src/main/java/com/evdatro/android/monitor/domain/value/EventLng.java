/*
 * Wraps a longitude as the decimal string form of Location.getLongitude, under KEY "lng".
 */
package com.evdatro.android.monitor.domain.value;

import com.evdatro.android.modeling.domain.value.BaseValue;

public class EventLng extends BaseValue<String> {
    public final static String KEY="lng";
    protected EventLng(String value) {
        super(value);
    }

    public static EventLng with(String value) {
        return new EventLng(value);
    }
}
