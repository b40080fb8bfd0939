/*
 * Wraps a string as a value whose only factory rejects null, so every instance holds a non-null
 * string.
 */
package com.evdatro.android.cashdesk.domain.value.paymentmethod;

import com.evdatro.android.modeling.domain.value.BaseValue;

import java.util.Objects;

public final class ExpiredMonth extends BaseValue<String> {

    private ExpiredMonth(String value) {
        super(value);
    }

    /**
     * Only null is rejected; nothing checks that the text is a month number.
     */
    public static ExpiredMonth with(String value) {
        Objects.requireNonNull(value, "ExpiredMonth value should not be null");
        return new ExpiredMonth(value);
    }
}
