/*
 * Wraps the device brand string, which addCommonFields fills on every call from
 * android.os.Build.BRAND, under KEY "device_brand_name".
 */
package com.evdatro.android.monitor.domain.value;

import com.evdatro.android.modeling.domain.value.BaseValue;

public class EventDeviceBrandName extends BaseValue<String> {
    public final static String KEY="device_brand_name";
    protected EventDeviceBrandName(String value) {
        super(value);
    }

    public static EventDeviceBrandName with(String value) {
        return new EventDeviceBrandName(value);
    }
}
