/*
 * Wraps a non-null memo string. with() throws NullPointerException on null, and the private
 * constructor forces every instance through it.
 */
package com.evdatro.android.cashdesk.domain.value.paymentmethod;

import com.evdatro.android.modeling.domain.value.BaseValue;

import java.util.Objects;

public class UnSupportMemo extends BaseValue<String> {
    private UnSupportMemo(String value) {
        super(value);
    }

    public static UnSupportMemo with(String value) {
        Objects.requireNonNull(value, "UnSupportMemo value should not be null");
        return new UnSupportMemo(value);
    }
}
