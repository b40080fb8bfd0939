/*
 * GP deduction state for a cash desk order. It holds the selected, maximum-allowed and balance GP
 * amounts, a selectable flag, and the resulting deducted Amount with its currency. It also carries
 * two ints, changingStep and exchangeRate.
 */
package com.evdatro.android.hundun.dto;

public final class CashDeskGPDeducted {

    public final GPAmount selected;
    public final GPAmount maxAllowed;//最大支持使用的
    public final boolean selectable;
    public final GPAmount balance;
    /**
     * deducted is an Amount while the three GP fields are GPAmount; this class computes none of
     * them from the others.
     */
    public final Amount deducted;
    public final CurrencyCode currencyCode;
    /**
     * changingStep and exchangeRate are plain ints; nothing here uses them or checks their range,
     * so zero or negative values are stored as given.
     */
    public final int changingStep;
    public final int exchangeRate;

    private CashDeskGPDeducted(GPAmount selected, GPAmount maxAllowed, boolean selectable, GPAmount balance, Amount deducted, CurrencyCode currencyCode, int changingStep, int exchangeRate) {
        this.selected = selected;
        this.maxAllowed = maxAllowed;
        this.selectable = selectable;
        this.balance = balance;
        this.deducted = deducted;
        this.currencyCode = currencyCode;
        this.changingStep = changingStep;
        this.exchangeRate = exchangeRate;
    }

    public static CashDeskGPDeducted create(GPAmount selected, GPAmount maxAllowed, boolean selectable, GPAmount balance, Amount deducted, CurrencyCode currencyCode, int changingStep, int exchangeRate) {
        return new CashDeskGPDeducted(selected, maxAllowed, selectable, balance, deducted, currencyCode, changingStep, exchangeRate);
    }

    @Override
    public String toString() {
        return "CashDeskGPDeducted{" +
                "selected=" + selected +
                ", maxAllowed=" + maxAllowed +
                ", selectable=" + selectable +
                ", balance=" + balance +
                ", deducted=" + deducted +
                ", currencyCode=" + currencyCode +
                ", changingStep=" + changingStep +
                ", exchangeRate=" + exchangeRate +
                '}';
    }
}
