/*
 * String value type for the address of a bank redirect form; with() throws NullPointerException on
 * null and wraps any other string unparsed.
 */
package com.evdatro.android.cashdesk.domain.value.paymentmethod;

import com.evdatro.android.modeling.domain.value.BaseValue;

import java.util.Objects;

/**
 * BankRedirectForm url
 */
public final class BankFormUrl extends BaseValue<String> {

    private BankFormUrl(String value) {
        super(value);
    }

    public static BankFormUrl with(String value) {
        Objects.requireNonNull(value, "BankFormUrl value should not be null");
        return new BankFormUrl(value);
    }

}
