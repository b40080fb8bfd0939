/*
 * Serializable outer discount amount as a primitive double with its currency.
 */
package com.evdatro.android.hundun.dto.cashdesk;

import java.io.Serializable;

public class CashDeskOuterDiscountInfo implements Serializable {
    public String currency;
    public double amount;
}
