/*
 * Final BaseValue wrapper for a token string, created through with() over a protected constructor.
 */
package com.evdatro.android.kyc.domain.value;

import com.evdatro.android.modeling.domain.value.BaseValue;

public final class Token extends BaseValue<String> {
    protected Token(String value) {
        super(value);
    }

    public static Token with(String value) {
        return new Token(value);
    }
}
