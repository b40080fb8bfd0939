/*
 * Wraps an order number string; creation goes only through with(), which throws
 * NullPointerException when given null.
 */
package com.evdatro.android.cashdesk.domain.value.order.uni;

import com.evdatro.android.modeling.domain.value.BaseValue;

import java.util.Objects;

public final class UniOrderNO extends BaseValue<String> {


    private UniOrderNO(String value) {
        super(value);
    }

    public static UniOrderNO with(String value) {
        Objects.requireNonNull(value, "TradeOrderNO value should not be null");
        return new UniOrderNO(value);
    }
}
