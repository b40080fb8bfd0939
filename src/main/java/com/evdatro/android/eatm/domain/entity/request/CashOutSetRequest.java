package com.evdatro.android.eatm.domain.entity.request;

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
