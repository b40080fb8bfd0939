/*
 * Immutable, serializable discount amount with its currency code, held by
 * PayResultWrap.unionDiscount.
 */
package com.evdatro.cashdesk.api;

import java.io.Serializable;

public class UnionDiscount implements Serializable {

    public final double amount;

    public final String currency;

    public UnionDiscount(double amount, String currency) {
        this.amount = amount;
        this.currency = currency;
    }
}
