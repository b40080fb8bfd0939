/*
 * Wraps the device model string from android.os.Build.MODEL; its KEY reads "device_model_name",
 * without the "Id" that appears in the class name.
 */
package com.evdatro.android.monitor.domain.value;

import com.evdatro.android.modeling.domain.value.BaseValue;

public class EventDeviceIdModelName extends BaseValue<String> {
    public final static String KEY="device_model_name";
    protected EventDeviceIdModelName(String value) {
        super(value);
    }

    public static EventDeviceIdModelName with(String value) {
        return new EventDeviceIdModelName(value);
    }
}
