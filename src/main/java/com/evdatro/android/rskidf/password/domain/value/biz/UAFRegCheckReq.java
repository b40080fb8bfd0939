/*
 * String value type whose private constructor is called only from with, after a null check that
 * throws NullPointerException on null.
 */
package com.evdatro.android.rskidf.password.domain.value.biz;

import com.evdatro.android.modeling.domain.value.BaseValue;

import java.util.Objects;

public final class UAFRegCheckReq extends BaseValue<String> {
    private UAFRegCheckReq(String value) {
        super(value);
    }

    public static UAFRegCheckReq with(String value) {
        return new UAFRegCheckReq(Objects.requireNonNull(value, "UAFRegCheckReq value should not be null"));
    }
}
