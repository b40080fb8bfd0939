/*
 * Wraps a string in BaseValue; the constructor is protected, so other code creates tokens through
 * with.
 */
package com.evdatro.android.cms.domain.value.account;

import com.evdatro.android.modeling.domain.value.BaseValue;

public class Token extends BaseValue<String> {
    protected Token(String value) {
        super(value);
    }
    public static Token with (String value) {
        return new Token(value);
    }
}
