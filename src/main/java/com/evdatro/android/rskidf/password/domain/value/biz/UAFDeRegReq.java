/*
 * String value type built solely by with, which checks for null first and throws
 * NullPointerException with its own message.
 */
package com.evdatro.android.rskidf.password.domain.value.biz;

import com.evdatro.android.modeling.domain.value.BaseValue;

import java.util.Objects;

public final class UAFDeRegReq extends BaseValue<String> {
    private UAFDeRegReq(String value) {
        super(value);
    }

    public static UAFDeRegReq with(String value) {
        return new UAFDeRegReq(Objects.requireNonNull(value, "UAFDeRegReq value should not be null"));
    }
}
