package com.evdatro.android.cashgift.domain.entity;

import java.math.BigDecimal;

/**
 * The amount of a cash gift result and its currency.
 */
public class CashGiftMoney {
    public BigDecimal amount;
    public String current;

    @Override
    public String toString() {
        return "CashGiftMoney{" +
                "amount=" + amount +
                ", current='" + current + '\'' +
                '}';
    }
}
