/*
 * Wraps an account holder's full name string as a typed value; instances come only from with,
 * because the constructor is private.
 */
package com.evdatro.android.withdraw.domain.value;

import com.evdatro.android.modeling.domain.value.BaseValue;

/**
 * 账户持有者全名
 */
public final class AccountHolderName extends BaseValue<String> {
    private AccountHolderName(String value) {
        super(value);
    }
    public static AccountHolderName with(String value) {
        return new AccountHolderName(value);
    }
}
