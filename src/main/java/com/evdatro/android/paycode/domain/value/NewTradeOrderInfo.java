/*
 * Trade order details. orderAmount is a double while grayAmount is a BigDecimal, and payerFee is
 * held as a String.
 */
package com.evdatro.android.paycode.domain.value;

import java.math.BigDecimal;

public class NewTradeOrderInfo {

    public String sellerName;
    public String partnerId;
    public String orderNo;
    public double orderAmount;
    public String payerFee;
    public String estimatedDesc;
    public String currencyCode;
    public String buyerName;
    public String goodsName;
    public BigDecimal grayAmount;
    public String grayCurrencyCode;
}
