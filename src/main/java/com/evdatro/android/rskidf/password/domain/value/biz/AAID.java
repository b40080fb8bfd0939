/*
 * String value type whose only entry point is with, which rejects null by throwing
 * NullPointerException before construction.
 */
package com.evdatro.android.rskidf.password.domain.value.biz;

import com.evdatro.android.modeling.domain.value.BaseValue;

import java.util.Objects;

@Deprecated
public final class AAID extends BaseValue<String> {
    private AAID(String value) {
        super(value);
    }

    public static AAID with(String value) {
        return new AAID(Objects.requireNonNull(value, "AAID value should not be null"));
    }
}
