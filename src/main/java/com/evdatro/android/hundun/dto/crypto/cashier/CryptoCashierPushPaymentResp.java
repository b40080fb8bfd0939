/*
 * Response to submitting a payment: an identify hint plus the resulting trade order and payment
 * order.
 */
package com.evdatro.android.hundun.dto.crypto.cashier;

import com.evdatro.android.hundun.dto.identify.IdentifyHint;

import java.io.Serializable;

public class CryptoCashierPushPaymentResp implements Serializable {

    public IdentifyHint identifyHint;
    public CryptoTradeOrderInfo tradeOrder;
    public CryptoPaymentOrderInfo paymentOrder;
}
