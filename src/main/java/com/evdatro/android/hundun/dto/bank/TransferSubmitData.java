/*
 * Holds a token, an order number and a payment order number, all set together through the only
 * constructor.
 */
package com.evdatro.android.hundun.dto.bank;

public class TransferSubmitData {

    public TransferSubmitData(String token, String orderNo, String paymentOrderNo) {
        this.token = token;
        this.orderNo = orderNo;
        this.paymentOrderNo = paymentOrderNo;
    }

    public String token;
    //订单id
    public String orderNo;
    //支付订单号
    public String paymentOrderNo;
}
