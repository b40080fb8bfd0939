package com.evdatro.android.payment.wallet.domain.values.cash;

/**
 * Body of the cash-out fee and submit calls: the amount to take out and its currency.
 */
public class CashOutSetRequest {
    public Amount amount;

    public static class Amount {
        public double amount;
        public String currency;
    }
}
