/*
 * Typed wrapper for a payment order number string, built through with; the class is not final, so
 * subclasses can reuse its constructor.
 */
package com.evdatro.android.withdraw.domain.value;

import com.evdatro.android.modeling.domain.value.BaseValue;

public class PaymentOrderNo extends BaseValue<String> {
    protected PaymentOrderNo(String value) {
        super(value);
    }

    public static PaymentOrderNo with(String value) {
        return new PaymentOrderNo(value);
    }
}
