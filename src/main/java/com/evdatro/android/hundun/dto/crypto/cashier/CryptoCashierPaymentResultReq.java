/*
 * Request that asks for a payment result, keyed only by the order token, which is fixed when the
 * object is built.
 */
package com.evdatro.android.hundun.dto.crypto.cashier;

public class CryptoCashierPaymentResultReq {
    final public String token;// 是 订单token

    public CryptoCashierPaymentResultReq(String token) {
        this.token = token;
    }
}
