/*
 * String value type identifying a card; with() throws NullPointerException on null and wraps any
 * other string as given.
 */
package com.evdatro.android.cashdesk.domain.value.paymentmethod;

import com.evdatro.android.modeling.domain.value.BaseValue;

import java.util.Objects;

/**
 * cardID
 */
public final class CardID extends BaseValue<String> {

    private CardID(String value) {
        super(value);
    }

    public static CardID with(String value) {
        Objects.requireNonNull(value, "CardID value should not be null");
        return new CardID(value);
    }
}
