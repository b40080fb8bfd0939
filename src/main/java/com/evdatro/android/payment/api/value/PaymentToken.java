/*
 * Wraps a token string in a typed BaseValue, the token handed to onLoadPaymentDataSuccess; built
 * through the static with factory.
 */
package com.evdatro.android.payment.api.value;

import com.evdatro.android.hundun.dto.BaseValue;

public class PaymentToken extends BaseValue<String> {
    protected PaymentToken(String payment) {
        super(payment);
    }

    /**
     * Method to return PaymentToken object.
     */
    public static PaymentToken with(String payment) {
        return new PaymentToken(payment);
    }
}
