/*
 * Wraps a PCCT string as a BaseValue; with() is the only factory and throws NullPointerException
 * on null.
 */
package com.evdatro.android.cashdesk.domain.value.paymentmethod;

import com.evdatro.android.modeling.domain.value.BaseValue;

import java.util.Objects;

public final class PCCT extends BaseValue<String> {
    private PCCT(String value) {
        super(value);
    }

    public static PCCT with(String value) {
        Objects.requireNonNull(value, "PCCT value should not be null");
        return new PCCT(value);
    }
}
