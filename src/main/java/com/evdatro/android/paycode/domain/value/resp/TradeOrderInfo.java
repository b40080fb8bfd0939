/*
 * Serializable record of a trade order: source and order numbers, the partner, buyer, payer and
 * payee ids, the amount with its currency and payer fee, names, goods name, status, and pay and
 * finish times. Every field is kept as a string.
 */
package com.evdatro.android.paycode.domain.value.resp;

import java.io.Serializable;

public class TradeOrderInfo implements Serializable {
    public String sourceNo;
    public String partnerId;
    public String buyerId;
    public String buyerMobileNo;//购买者手机号码
    public String payerId;
    public String payeeId;
    public String payeeAccountType;
    public String gmtPay;

    public String orderNo;

    public String orderAmount;
    public String currencyCode; // 币种
    public String payerFee;

    public String buyerName;
    public String sellerName;
    public String goodsName;

   public String tradeStatus;
    public String gmtFinish;
}
