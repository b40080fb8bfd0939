/*
 * Wraps the request string as its own value type so it cannot be mixed up with other strings; with
 * is the only way in, and it refuses null before wrapping.
 */
package com.evdatro.android.fido.domain.value;

import com.evdatro.android.modeling.domain.value.BaseValue;

import java.util.Objects;

public final class UAFDeRegReq extends BaseValue<String> {
    private UAFDeRegReq(String value) {
        super(value);
    }

    /**
     * A null value throws NullPointerException here.
     */
    public static UAFDeRegReq with(String value) {
        return new UAFDeRegReq(Objects.requireNonNull(value, "UAFDeRegReq value should not be null"));
    }
}
