package com.evdatro.android.withdraw.domain.value;

import com.evdatro.android.modeling.domain.value.BaseValue;

/**
 * The token of a withdrawal order, sent with its progress query.
 */
public final class Token extends BaseValue<String> {
    protected Token(String value) {
        super(value);
    }

    public static Token with(String value) {
        return new Token(value);
    }
}
