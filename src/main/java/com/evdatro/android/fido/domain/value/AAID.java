/*
 * Wraps an authenticator id string as its own value type; the private constructor leaves with as
 * the only way to build one, so every instance holds a non-null string.
 */
package com.evdatro.android.fido.domain.value;

import com.evdatro.android.modeling.domain.value.BaseValue;

import java.util.Objects;

public final class AAID extends BaseValue<String> {
    private AAID(String value) {
        super(value);
    }

    /**
     * A null value throws NullPointerException here.
     */
    public static AAID with(String value) {
        return new AAID(Objects.requireNonNull(value, "AAID value should not be null"));
    }
}
