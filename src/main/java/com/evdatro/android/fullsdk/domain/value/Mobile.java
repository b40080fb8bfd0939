/*
 * String wrapper for a host app user's mobile number. Code outside the package and its subclasses
 * creates it through with().
 */
package com.evdatro.android.fullsdk.domain.value;

import com.evdatro.android.modeling.domain.value.BaseValue;

/**
 * Mobile of {@link HostAppUser}
 *
 */
public final class Mobile extends BaseValue<String> {

    protected Mobile(String value) {
        super(value);
    }

    public static Mobile with(String value) {
        return new Mobile(value);
    }
}
