/*
 * Immutable description of what the cash desk charges: the amount, an optional fee and received
 * amount, the currency, the chosen payment method and the full set of methods. Objects are created
 * only through create().
 */
package com.evdatro.android.hundun.dto;

import com.evdatro.android.hundun.HundunOption;

public final class CashDeskActuallyPaid {

    public final Amount amount;
    /**
     * fee and receivedAmount are HundunOption, so they may be absent; amount, currency and the
     * methods are plain references with no null check.
     */
    public final HundunOption<Fee> fee;

    public final HundunOption<Amount> receivedAmount;
    public final CurrencyCode currencyCode;
    /**
     * selected is stored apart from paymentMethods, and nothing here checks that it belongs to
     * that set.
     */
    public final PaymentMethodItem selected;
    public final PaymentMethods paymentMethods;

    private CashDeskActuallyPaid(Amount amount, HundunOption<Fee> fee, HundunOption<Amount> receivedAmount, CurrencyCode currencyCode, PaymentMethodItem selected, PaymentMethods paymentMethods) {
        this.amount = amount;
        this.fee = fee;
        this.receivedAmount = receivedAmount;
        this.currencyCode = currencyCode;
        this.selected = selected;
        this.paymentMethods = paymentMethods;
    }

    public static CashDeskActuallyPaid create(Amount amount, HundunOption<Fee> fee, HundunOption<Amount> receivedAmount, CurrencyCode currencyCode, PaymentMethodItem selected, PaymentMethods paymentMethods) {
        return new CashDeskActuallyPaid(amount, fee, receivedAmount, currencyCode, selected, paymentMethods);
    }

    @Override
    public String toString() {
        return "CashDeskActuallyPaid{" +
                "amount=" + amount +
                ", fee=" + fee +
                ", receivedAmount=" + receivedAmount +
                ", currencyCode=" + currencyCode +
                ", selected=" + selected +
                ", paymentMethods=" + paymentMethods +
                '}';
    }
}
