/*
 * Wraps a payee name string; the private constructor means instances come only from with, which
 * throws NullPointerException on a null value.
 */
package com.evdatro.android.cashdesk.domain.value.order;

import com.evdatro.android.modeling.domain.value.BaseValue;

import java.util.Objects;

public final class PayeeName extends BaseValue<String> {
    private PayeeName(String value) {
        super(value);
    }

    public static PayeeName with(String value) {
        Objects.requireNonNull(value, "PayeeName value should not be null");
        return new PayeeName(value);
    }
}
