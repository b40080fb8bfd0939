/*
 * String value type for a bank name; with() throws NullPointerException on null and otherwise
 * wraps the given string unchanged.
 */
package com.evdatro.android.cashdesk.domain.value.paymentmethod;

import com.evdatro.android.modeling.domain.value.BaseValue;

import java.util.Objects;

/**
 * BankName
 */
public final class BankName extends BaseValue<String> {

    private BankName(String value) {
        super(value);
    }

    public static BankName with(String value) {
        Objects.requireNonNull(value, "BankName value should not be null");
        return new BankName(value);
    }

}
