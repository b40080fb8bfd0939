/*
 * Wraps a description string as a typed value; with is the only way in because the constructor is
 * private, and it throws NullPointerException on null.
 */
package com.evdatro.android.cashdesk.domain.value.order;

import com.evdatro.android.modeling.domain.value.BaseValue;

import java.util.Objects;

public class EstimatedDesc extends BaseValue<String> {

    private EstimatedDesc(String value) {
        super(value);
    }

    public static EstimatedDesc with(String value) {
        Objects.requireNonNull(value, "EstimatedDesc value should not be null");
        return new EstimatedDesc(value);
    }
}
