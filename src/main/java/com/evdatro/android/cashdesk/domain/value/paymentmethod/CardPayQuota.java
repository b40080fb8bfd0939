/*
 * Groups five card quota amounts with their currency as an immutable value that can be created
 * only through with(). That factory rejects a null for every argument before it calls the private
 * constructor. No relation between the amounts is checked, so used, available and total are stored
 * exactly as given.
 */
package com.evdatro.android.cashdesk.domain.value.paymentmethod;

import com.evdatro.android.cashdesk.domain.value.basic.Amount;
import com.evdatro.android.cashdesk.domain.value.basic.CurrencyCode;

import java.util.Objects;

public class CardPayQuota {
    public final Amount usedAmount;
    public final Amount availAmount;
    public final Amount totalAmount;
    public final Amount creditAmount;
    public final Amount tempAmount;
    public final CurrencyCode currency;

    private CardPayQuota(Amount usedAmount, Amount availAmount, Amount totalAmount, Amount creditAmount, Amount tempAmount, CurrencyCode currency) {
        this.usedAmount = usedAmount;
        this.availAmount = availAmount;
        this.totalAmount = totalAmount;
        this.creditAmount = creditAmount;
        this.tempAmount = tempAmount;
        this.currency = currency;
    }

    /**
     * Checks the arguments in parameter order and throws NullPointerException for the first null
     * one, so with(null, null, …) reports usedAmount. A new object is returned on each call.
     */
    public static CardPayQuota with(Amount usedAmount,
                                    Amount availAmount,
                                    Amount totalAmount,
                                    Amount creditAmount,
                                    Amount tempAmount,
                                    CurrencyCode currency) {
        Objects.requireNonNull(usedAmount, "usedAmount should not be null");
        Objects.requireNonNull(availAmount, "availAmount should not be null");
        Objects.requireNonNull(totalAmount, "totalAmount should not be null");
        Objects.requireNonNull(creditAmount, "creditAmount should not be null");
        Objects.requireNonNull(tempAmount, "tempAmount should not be null");
        Objects.requireNonNull(currency, "currency should not be null");

        return new CardPayQuota(usedAmount,
                availAmount,
                totalAmount,
                creditAmount,
                tempAmount,
                currency);
    }
}
