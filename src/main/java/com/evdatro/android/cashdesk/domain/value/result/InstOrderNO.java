/*
 * Wraps an order number string as a BaseValue. with() throws NullPointerException on null, and
 * PaymentResultDetail holds the result as instOrderNo.
 */
package com.evdatro.android.cashdesk.domain.value.result;

import com.evdatro.android.modeling.domain.value.BaseValue;

import java.util.Objects;

public final class InstOrderNO  extends BaseValue<String>{
    private InstOrderNO(String value) {
        super(value);
    }

    public static InstOrderNO with(String value) {
        Objects.requireNonNull(value, "InstOrderNO value should not be null");
        return new InstOrderNO(value);
    }
}
