/*
 * Holds the inputs for creating a payment order: a payment token and an amount.
 */
package com.evdatro.android.collecode.domain.repo.impl.req;

import com.evdatro.android.base.value.Money;

public class CreatePaymentOrderReq {
    public String paymentToken;
    public Money paymentAmount;
}
