/*
 * Wraps an order memo string as a BaseValue. with() throws NullPointerException on null, and
 * PaymentResultDetail holds the result as memo.
 */
package com.evdatro.android.cashdesk.domain.value.result;

import com.evdatro.android.modeling.domain.value.BaseValue;

import java.util.Objects;

public final class OrderMemo extends BaseValue<String> {
    private OrderMemo(String value) {
        super(value);
    }

    public static OrderMemo with(String value) {
        Objects.requireNonNull(value, "OrderMemo value should not be null");
        return new OrderMemo(value);
    }
}
