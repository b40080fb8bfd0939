/*
 * Wraps a buyer identifier string in its own BaseValue type. with() is the only way to build one,
 * and it rejects null.
 */
package com.evdatro.android.cashdesk.domain.value.result;

import com.evdatro.android.modeling.domain.value.BaseValue;

import java.util.Objects;

public final class BuyerID extends BaseValue<String> {
    private BuyerID(String value) {
        super(value);
    }

    public static BuyerID with(String value) {
        Objects.requireNonNull(value, "BuyerID value should not be null");
        return new BuyerID(value);
    }
}
