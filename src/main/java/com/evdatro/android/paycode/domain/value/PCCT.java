/*
 * Wraps a non-null String; the private constructor makes with() the only entry point, and with()
 * throws NullPointerException on null.
 */
package com.evdatro.android.paycode.domain.value;

import com.evdatro.android.modeling.domain.value.BaseValue;

public final class PCCT extends BaseValue<String> {

    private PCCT(String value) {
        super(value);
    }

    public static PCCT with(String value) {
        if (null == value) {
            throw new NullPointerException("PCCT value should not be null");
        }
        return new PCCT(value);
    }
}
