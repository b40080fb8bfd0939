/*
 * Wraps a non-null string as a TripleD HTML document value. with() throws NullPointerException on
 * null, and the private constructor forces every instance through it.
 */
package com.evdatro.android.cashdesk.domain.value.paymentmethod;

import com.evdatro.android.modeling.domain.value.BaseValue;

import java.util.Objects;

public final class TripleDHtmlDocument extends BaseValue<String> {

    private TripleDHtmlDocument(String value) {
        super(value);
    }

    public static TripleDHtmlDocument with(String value) {
        Objects.requireNonNull(value, "TripleDHtmlDocument value should not be null");
        return new TripleDHtmlDocument(value);
    }
}
