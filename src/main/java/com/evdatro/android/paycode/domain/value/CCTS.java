/*
 * Wraps a non-null String as a CCTS value; with() is the public factory and throws
 * NullPointerException on null.
 */
package com.evdatro.android.paycode.domain.value;

import com.evdatro.android.modeling.domain.value.BaseValue;

import java.util.Objects;

public class CCTS extends BaseValue<String> {
    protected CCTS(String value) {
        super(value);
    }

    public static CCTS with(String value) {
        Objects.requireNonNull(value, "CCTS value should not be null");
        return new CCTS(value);
    }
}
