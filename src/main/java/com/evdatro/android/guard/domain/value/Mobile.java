/*
 * Typed wrapper for a mobile number string, created through the static with factory.
 */
package com.evdatro.android.guard.domain.value;

import com.evdatro.android.modeling.domain.value.BaseValue;

public final class Mobile extends BaseValue<String> {
    protected Mobile(String value) {
        super(value);
    }

    public static Mobile with(String mobile) {
        return new Mobile(mobile);
    }
}
