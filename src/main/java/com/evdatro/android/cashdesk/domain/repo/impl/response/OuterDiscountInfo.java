/*
 * A discount amount paired with its currency; the amount is a primitive double, so it can never be
 * null.
 */
package com.evdatro.android.cashdesk.domain.repo.impl.response;

public class OuterDiscountInfo {
    public OuterDiscountInfo(double amount, String currency) {
        this.amount = amount;
        this.currency = currency;
    }

    public double amount;
    public String currency;
}
