/*
 * Wraps a token String as a BaseValue; with() passes the value through with no null check, unlike
 * PCSK and PCCT.
 */
package com.evdatro.android.paycode.domain.value;

import com.evdatro.android.modeling.domain.value.BaseValue;

public final class PCSToken extends BaseValue<String> {

    protected PCSToken(String value) {
        super(value);
    }

    public static PCSToken with(String value) {
        return new PCSToken(value);
    }
}
