/*
 * Wraps an order description string; with() is the only factory and rejects null, while empty text
 * is accepted unchanged.
 */
package com.evdatro.android.cashdesk.domain.value.order.uni;

import com.evdatro.android.modeling.domain.value.BaseValue;

import java.util.Objects;

public final class UniOrderDesc extends BaseValue<String> {


    private UniOrderDesc(String value) {
        super(value);
    }

    public static UniOrderDesc with(String value) {
        Objects.requireNonNull(value, "UniOrderDesc value should not be null");
        return new UniOrderDesc(value);
    }
}
