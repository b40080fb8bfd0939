/*
 * Wraps a device IP address string, which addCommonFields sets only when the INTERNET permission
 * is granted.
 */
package com.evdatro.android.monitor.domain.value;

import com.evdatro.android.modeling.domain.value.BaseValue;

public class EventIp extends BaseValue<String> {
    public final static String KEY="ip";
    protected EventIp(String value) {
        super(value);
    }

    public static EventIp with(String value) {
        return new EventIp(value);
    }
}
