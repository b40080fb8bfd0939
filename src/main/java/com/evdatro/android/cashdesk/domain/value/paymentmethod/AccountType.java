/*
 * String value type for an account type; with() rejects null with NullPointerException and
 * otherwise wraps the string unchanged, with no format check.
 */
package com.evdatro.android.cashdesk.domain.value.paymentmethod;

import com.evdatro.android.modeling.domain.value.BaseValue;

import java.util.Objects;

public final class AccountType extends BaseValue<String> {

    private AccountType(String value) {
        super(value);
    }

    public static AccountType with(String value) {
        Objects.requireNonNull(value, "AccountType value should not be null");
        return new AccountType(value);
    }
}
