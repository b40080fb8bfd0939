/*
 * String value type for a card attribute; with() rejects null with NullPointerException and
 * accepts any other string without checking it.
 */
package com.evdatro.android.cashdesk.domain.value.paymentmethod;

import com.evdatro.android.modeling.domain.value.BaseValue;

import java.util.Objects;

public final class CardAttribute extends BaseValue<String> {

    private CardAttribute(String value) {
        super(value);
    }

    public static CardAttribute with(String value) {
        Objects.requireNonNull(value, "CardAttribute value should not be null");
        return new CardAttribute(value);
    }
}
