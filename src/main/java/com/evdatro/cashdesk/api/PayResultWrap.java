/*
 * Serializable bundle of a payment's outcome: order numbers, status, amounts with their currency
 * codes, failure details, redirect data and display flags. Amounts are doubles held apart from
 * their currency strings, and nothing here ties a value to its currency. All fields are public and
 * mutable.
 */
package com.evdatro.cashdesk.api;

import java.io.Serializable;

public class PayResultWrap implements Serializable {
    public PayStatus paymentStatus;//PayStatus  包含status_code支付状态码 和order_type订单类型
    public String orderNo;
    public String paymentOrderNo;
    public String bizType;
    public String currency;
    public String payAmountCurrencyCode;
    public double payAmount;
    public double orderAmount;
    public String failReason;
    public String failReasonCode;
    public String riskReportUrl;
    public String payMethodText;
    public String estimatedDesc;
    public String from;
    public String returnUrl;
    public String redirectUrl;
    public String allowRedirect;
    public double grayAmount;
    public String grayCurrencyCode;
    public double couponDeductAmount;
    public String couponDeductCurrency;
    public double gpCount;
    public double gpDeductAmount;
    public String gpDeductCurrency;
    public String pkg;
    public boolean isIAP;
    public boolean isGPPay;
    public int orgDrawable;
    public boolean showFeedback;
    public String orderToken;
    public String merchantId;
    public String merchantCountry;
    /**
     * Serializing this object also serializes its nested values; PayStatus and UnionDiscount both
     * implement Serializable for that.
     */
    public UnionDiscount unionDiscount;
}
