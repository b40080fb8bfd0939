/*
 * Pairs a card owner's KycStatus with that owner's list of PaymentCard entries. Instances are
 * built only through create, which keeps the same list reference that was passed in.
 */
package com.evdatro.android.hundun.dto;

import java.util.List;

/**
 * 支付卡列表
 */
public class PaymentCards {
    private PaymentCards(KycStatus ownerKycStatus, List<PaymentCard> paymentCards) {
        this.ownerKycStatus = ownerKycStatus;
        this.paymentCards = paymentCards;
    }

    public static PaymentCards create(KycStatus ownerKycStatus, List<PaymentCard> paymentCards) {
        return new PaymentCards(ownerKycStatus, paymentCards);
    }

    public final KycStatus ownerKycStatus;
    public final List<PaymentCard> paymentCards;
}
