/*
 * Wraps the device ID string taken from Env.findDeviceID, and addCommonFields leaves it unset when
 * that lookup returns a failure.
 */
package com.evdatro.android.monitor.domain.value;

import com.evdatro.android.modeling.domain.value.BaseValue;

public class EventDeviceId extends BaseValue<String> {
    public final static String KEY="device_id";
    protected EventDeviceId(String value) {
        super(value);
    }

    public static EventDeviceId with(String value) {
        return new EventDeviceId(value);
    }
}
