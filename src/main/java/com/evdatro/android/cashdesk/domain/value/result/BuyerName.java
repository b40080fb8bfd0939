/*
 * Wraps a buyer name string in its own BaseValue type. with() is the only way in, and it throws
 * NullPointerException on null.
 */
package com.evdatro.android.cashdesk.domain.value.result;

import com.evdatro.android.modeling.domain.value.BaseValue;

import java.util.Objects;

public final class BuyerName extends BaseValue<String> {
    private BuyerName(String value) {
        super(value);
    }

    public static BuyerName with(String value) {
        Objects.requireNonNull(value, "BuyerName value should not be null");
        return new BuyerName(value);
    }
}
