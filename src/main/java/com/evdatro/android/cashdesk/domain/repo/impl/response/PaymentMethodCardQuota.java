/*
 * Card quota amounts stored as primitive doubles with their currency. MoneyPayPartInfoResponse
 * boxes each amount into an Amount when it builds a CardPay.
 */
package com.evdatro.android.cashdesk.domain.repo.impl.response;

import java.io.Serializable;

public class PaymentMethodCardQuota implements Serializable {
    public double usedAmount;
    public double availAmount;
    public double totalAmount;
    public double creditAmount;
    public double tempAmount;
    public String currency;
}
