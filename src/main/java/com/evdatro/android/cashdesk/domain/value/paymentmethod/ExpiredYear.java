/*
 * Wraps a string as a value whose only factory rejects null, so every instance holds a non-null
 * string.
 */
package com.evdatro.android.cashdesk.domain.value.paymentmethod;

import com.evdatro.android.modeling.domain.value.BaseValue;

import java.util.Objects;

public final class ExpiredYear extends BaseValue<String> {

    private ExpiredYear(String value) {
        super(value);
    }

    /**
     * Only null is rejected; no digit count or range check is made.
     */
    public static ExpiredYear with(String value) {
        Objects.requireNonNull(value, "ExpiredYear value should not be null");
        return new ExpiredYear(value);
    }
}
