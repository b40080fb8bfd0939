/*
 * String value type for the return address of a bank redirect form; with() rejects null with
 * NullPointerException and wraps other strings without parsing them.
 */
package com.evdatro.android.cashdesk.domain.value.paymentmethod;

import com.evdatro.android.modeling.domain.value.BaseValue;

import java.util.Objects;

/**
 * BankRedirectForm returnUrl
 */
public final class BankFormReturnUrl extends BaseValue<String> {

    private BankFormReturnUrl(String value) {
        super(value);
    }

    public static BankFormReturnUrl with(String value) {
        Objects.requireNonNull(value, "BankFormUrl value should not be null");
        return new BankFormReturnUrl(value);
    }

}
