/*
 * A mutable, Serializable holder for one payment's outcome: status, amounts, order identifiers,
 * business type, source and display data. Callers set and read the public fields directly, and the
 * class checks none of them.
 */
package com.evdatro.android.lego.cashdesk.view.bean;

import com.evdatro.android.cashdesk.domain.value.payment.BizType;
import com.evdatro.android.cashdesk.domain.value.payment.PaymentStatus;

import java.io.Serializable;

public class PayResultWrap implements Serializable {
    public PaymentStatus paymentStatus;//pay status
    public double payAmount;
    public double couponDeductAmount;
    public double gpDeductAmount;
    public String currency;
    public String orderToken;
    public String paymentOrderNo;
    public String orderNo;
    public double gpCount;
    public boolean isGPPay;
    public BizType bizType;
    public String from;//The source of the payment
    public int orgDrawable;
    public String payMethodText;
    public String failReason;
    public double orderAmount;
}
