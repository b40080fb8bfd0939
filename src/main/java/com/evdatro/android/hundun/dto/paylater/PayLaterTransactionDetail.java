/*
 * Transaction detail with two order numbers, the order amount, product description, payment method
 * and creation time.
 */
package com.evdatro.android.hundun.dto.paylater;

/**
 * 交易详情
 */

public class PayLaterTransactionDetail {

    public String orderNo;
    public PayLaterBillOrderPayAmount orderAmount;
    // 产品描述
    public String productDescription;
    // 支付方式
    public String paymentMethod;
    public String createTime;
    public String merOrderNo;
}
