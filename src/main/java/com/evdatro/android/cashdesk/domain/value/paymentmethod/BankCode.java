/*
 * String value type for a bank code; with() rejects null with NullPointerException and wraps any
 * other string without checking its format.
 */
package com.evdatro.android.cashdesk.domain.value.paymentmethod;

import com.evdatro.android.modeling.domain.value.BaseValue;

import java.util.Objects;

public final class BankCode extends BaseValue<String> {

    private BankCode(String value) {
        super(value);
    }

    public static BankCode with(String value) {
        Objects.requireNonNull(value, "BankCode value should not be null");
        return new BankCode(value);
    }

}
