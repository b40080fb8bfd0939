/*
 * String value type created only through with, which calls the private constructor without any
 * null check of its own.
 */
package com.evdatro.android.rskidf.password.domain.value.biz;

import com.evdatro.android.modeling.domain.value.BaseValue;

public class DeviceCredential extends BaseValue<String> {
    private DeviceCredential(String value) {
        super(value);
    }

    public static DeviceCredential with(String value) {
        return new DeviceCredential(value);
    }
}
