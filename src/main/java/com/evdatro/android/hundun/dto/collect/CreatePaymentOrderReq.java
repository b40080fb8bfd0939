/*
 * Request pairing a paymentToken with a Money paymentAmount.
 */
package com.evdatro.android.hundun.dto.collect;

public class CreatePaymentOrderReq {
    public String paymentToken;
    public Money paymentAmount;
}
