/*
 * String value type for a card number; with() rejects null with NullPointerException and performs
 * no digit, length or checksum check.
 */
package com.evdatro.android.cashdesk.domain.value.paymentmethod;

import com.evdatro.android.modeling.domain.value.BaseValue;

import java.util.Objects;

public final class CardNo extends BaseValue<String> {

    private CardNo(String value) {
        super(value);
    }

    public static CardNo with(String value) {
        Objects.requireNonNull(value, "CardNo value should not be null");
        return new CardNo(value);
    }
}
