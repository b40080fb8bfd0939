/*
 * Wraps a string as a product code; the private constructor forces creation through with(), which
 * rejects null with a NullPointerException.
 */
package com.evdatro.android.cashdesk.domain.value.order.uni;

import com.evdatro.android.modeling.domain.value.BaseValue;

import java.util.Objects;

public final class BizProductCode extends BaseValue<String> {

    private BizProductCode(String value) {
        super(value);
    }

    public static BizProductCode with(String value) {
        Objects.requireNonNull(value, "BizProductCode value should not be null");
        return new BizProductCode(value);
    }
}
