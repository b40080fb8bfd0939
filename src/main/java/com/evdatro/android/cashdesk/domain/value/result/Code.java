/*
 * Wraps a code string in its own BaseValue type. with() throws NullPointerException on null before
 * calling the private constructor.
 */
package com.evdatro.android.cashdesk.domain.value.result;

import com.evdatro.android.modeling.domain.value.BaseValue;

import java.util.Objects;

public final class Code  extends BaseValue<String>{
    private Code(String value) {
        super(value);
    }

    public static Code with(String value) {
        Objects.requireNonNull(value, "Code value should not be null");
        return new Code(value);
    }
}
