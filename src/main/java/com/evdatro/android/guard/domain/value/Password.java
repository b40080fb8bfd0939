/*
 * Typed wrapper around a password string. Instances are built through with, because the
 * constructor is protected.
 */
package com.evdatro.android.guard.domain.value;

import com.evdatro.android.modeling.domain.value.BaseValue;

public final class Password extends BaseValue<String> {

    protected Password(String value) {
        super(value);
    }

    public static Password with(String password) {
        return new Password(password);
    }
}
