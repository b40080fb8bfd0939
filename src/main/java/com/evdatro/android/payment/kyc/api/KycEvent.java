/*
 * Serializable event carrying one KycStatusCode in a public, mutable field set by the constructor.
 */
package com.evdatro.android.payment.kyc.api;

import com.evdatro.android.payment.kyc.api.value.KycStatusCode;

import java.io.Serializable;

public class KycEvent implements Serializable {
    public KycStatusCode statusCode;

    public KycEvent(KycStatusCode statusCode) {
        this.statusCode = statusCode;
    }
}
