/*
 * Wraps a non-null String; the private constructor makes with() the only entry point, and with()
 * throws NullPointerException on null.
 */
package com.evdatro.android.paycode.domain.value;

import com.evdatro.android.modeling.domain.value.BaseValue;

public final class PCSK extends BaseValue<String> {

    private PCSK(String value) {
        super(value);
    }

    public static PCSK with(String value) {
        if (null == value) {
            throw new NullPointerException("PCSK value should not be null");
        }
        return new PCSK(value);
    }
}
