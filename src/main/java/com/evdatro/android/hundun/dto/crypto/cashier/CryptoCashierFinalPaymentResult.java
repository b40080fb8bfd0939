/*
 * Pairs the trade order with its payment order as the final outcome of a cashier payment. The
 * constructor stores both references as given, nulls included, and the public fields can be
 * reassigned afterwards.
 */
package com.evdatro.android.hundun.dto.crypto.cashier;

import java.io.Serializable;

public class CryptoCashierFinalPaymentResult implements Serializable {
    public CryptoTradeOrderInfo tradeOrder;
    public CryptoPaymentOrderInfo paymentOrder;

    public CryptoCashierFinalPaymentResult(
        CryptoTradeOrderInfo tradeOrder,
        CryptoPaymentOrderInfo paymentOrder) {
        this.tradeOrder = tradeOrder;
        this.paymentOrder = paymentOrder;
    }
}
