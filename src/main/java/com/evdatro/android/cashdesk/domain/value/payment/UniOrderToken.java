/*
 * String value type for an order token; with() replaces null with an empty string, so it never
 * wraps null.
 */
package com.evdatro.android.cashdesk.domain.value.payment;

import com.evdatro.android.modeling.domain.value.BaseValue;

/**
 * token to identify a uniorder
 */
public final class UniOrderToken extends BaseValue<String> {

    private UniOrderToken(String value) {
        super(value);
    }

    public static UniOrderToken with(String value) {
        return new UniOrderToken(null == value ? "" : value);
    }

}
