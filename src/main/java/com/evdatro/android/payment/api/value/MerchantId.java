/*
 * Wraps a string in a typed BaseValue for the merchant id argument of
 * startLoadPaymentDataByGateway; built through with.
 */
package com.evdatro.android.payment.api.value;

import com.evdatro.android.hundun.dto.BaseValue;

public class MerchantId extends BaseValue<String> {
    protected MerchantId(String payment) {
        super(payment);
    }

    /**
     * Method to return MerchantId object.
     */
    public static MerchantId with(String payment) {
        return new MerchantId(payment);
    }
}
