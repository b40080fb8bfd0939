/*
 * String value type for a bank account name; with() throws NullPointerException on null and
 * otherwise wraps the string as given, empty strings included.
 */
package com.evdatro.android.cashdesk.domain.value.paymentmethod;

import com.evdatro.android.modeling.domain.value.BaseValue;

import java.util.Objects;

/**
 * ACCOUNT Name
 */
public final class BankAccountName extends BaseValue<String> {

    private BankAccountName(String value) {
        super(value);
    }

    public static BankAccountName with(String value) {
        Objects.requireNonNull(value, "BankAccountName value should not be null");
        return new BankAccountName(value);
    }
}
