package com.evdatro.android.withdraw.domain.value;

import com.evdatro.android.modeling.domain.value.BaseValue;

/**
 * The name a user gives a bank account.
 */
public final class Nickname extends BaseValue<String> {
    protected Nickname(String value) {
        super(value);
    }

    public static Nickname with(String value) {
        return new Nickname(value);
    }
}
