/*
 * Immutable request that submits a payment for an order token together with its pre-payment risk
 * ticket. The constructor stores both without a null check.
 */
package com.evdatro.android.hundun.dto.crypto.cashier;

import java.io.Serializable;

public class CryptoCashierPushPaymentReq implements Serializable {
    final public String token;
    final public String prePaymentRiskTicket;

    public CryptoCashierPushPaymentReq(String token, String prePaymentRiskTicket) {
        this.token = token;
        this.prePaymentRiskTicket = prePaymentRiskTicket;
    }
}
