/*
 * Wraps a device id String as a BaseValue; with() passes the value straight through with no null
 * check of its own.
 */
package com.evdatro.android.paycode.domain.value;

import com.evdatro.android.modeling.domain.value.BaseValue;

public final class DeviceID extends BaseValue<String> {

    protected DeviceID(String value) {
        super(value);
    }

    public static DeviceID with(String value) {
        return new DeviceID(value);
    }
}
