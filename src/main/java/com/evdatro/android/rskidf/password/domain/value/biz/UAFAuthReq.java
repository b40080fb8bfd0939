/*
 * String value type whose private constructor is reachable only through with, which throws
 * NullPointerException for a null value.
 */
package com.evdatro.android.rskidf.password.domain.value.biz;

import com.evdatro.android.modeling.domain.value.BaseValue;

import java.util.Objects;

public final class UAFAuthReq extends BaseValue<String> {
    private UAFAuthReq(String value) {
        super(value);
    }

    public static UAFAuthReq with(String value) {
        return new UAFAuthReq(Objects.requireNonNull(value, "UAFAuthReq value should not be null"));
    }
}
