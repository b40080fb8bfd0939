/*
 * Wraps a non-null string as a TripleD link value. with() throws NullPointerException on null and
 * is the only way to create one.
 */
package com.evdatro.android.cashdesk.domain.value.paymentmethod;

import com.evdatro.android.modeling.domain.value.BaseValue;

import java.util.Objects;

public final class TripleDLink extends BaseValue<String> {

    private TripleDLink(String value) {
        super(value);
    }

    public static TripleDLink with(String value) {
        Objects.requireNonNull(value, "TripleDLink value should not be null");
        return new TripleDLink(value);
    }
}
