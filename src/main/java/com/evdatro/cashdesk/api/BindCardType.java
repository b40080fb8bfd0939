/*
 * Fixed card-type values on BaseValue, shared as two constants; the constructor and factory are
 * protected, so outside code cannot create new values.
 */
package com.evdatro.cashdesk.api;

import com.evdatro.android.hundun.dto.BaseValue;

public class BindCardType extends BaseValue<String> {
    public static final BindCardType bankCard=with("bankCard");
    public static final BindCardType NYUCard=with("NYUCard");
    protected BindCardType(String val) {
        super(val);
    }
    protected static BindCardType with(String val) {
        return new BindCardType(val);
    }
}
