/*
 * Wraps the network type string, which addCommonFields sets to "WIFI", "5G", "4G" or "none", or
 * leaves unset.
 */
package com.evdatro.android.monitor.domain.value;

import com.evdatro.android.modeling.domain.value.BaseValue;

public class EventNetwork extends BaseValue<String> {
    public final static String KEY="network";
    protected EventNetwork(String value) {
        super(value);
    }

    public static EventNetwork with(String value) {
        return new EventNetwork(value);
    }
}
