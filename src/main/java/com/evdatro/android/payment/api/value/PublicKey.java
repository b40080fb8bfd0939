/*
 * Wraps a public-key string in a typed BaseValue for startLoadPaymentDataByMerchant; built through
 * the static with factory.
 */
package com.evdatro.android.payment.api.value;

import com.evdatro.android.hundun.dto.BaseValue;

public class PublicKey extends BaseValue<String> {
    protected PublicKey(String publicKey) {
        super(publicKey);
    }

    /**
     * Method to return PublicKey object.
     */
    public static PublicKey with(String publicKey) {
        return new PublicKey(publicKey);
    }
}
