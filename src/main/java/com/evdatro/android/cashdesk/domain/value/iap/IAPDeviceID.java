/*
 * Wraps a device identifier string, with with mapping a null input to an empty string instead of
 * throwing.
 */
package com.evdatro.android.cashdesk.domain.value.iap;

import com.evdatro.android.modeling.domain.value.BaseValue;

public final class  IAPDeviceID extends BaseValue<String> {
    private IAPDeviceID(String value) {
        super(value);
    }

    public static IAPDeviceID with(String value) {
        return new IAPDeviceID(value == null ? "" : value);

    }
}
