/*
 * Serializable card quota figures held as primitive doubles, so any unset amount reads as 0.0,
 * plus one currency string.
 */
package com.evdatro.android.hundun.dto.cashdesk;

import java.io.Serializable;

public class CashDeskMethodCardQuota implements Serializable {
    public double totalAmount;
    public double usedAmount;
    public double availAmount;
    public double tempAmount;
    public double creditAmount;
    public String currency;
}
