package com.evdatro.android.withdraw.domain.value;

import java.math.BigDecimal;

/**
 * An amount in a currency, as the withdrawal calls send and receive it ({"amount", "currency"}).
 */
public final class Money {
    private final BigDecimal amount;
    private final String currency;

    private Money(BigDecimal amount, String currency) {
        this.amount = amount;
        this.currency = currency;
    }

    public static Money with(BigDecimal amount, String currency) {
        return new Money(amount, currency);
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public String getCurrency() {
        return currency;
    }
}
