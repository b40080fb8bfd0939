/*
 * Request body for a fee calculation, holding only the amount to withdraw.
 */
package com.evdatro.android.withdraw.domain.value;

public class CalculateFeeReq {
    public Money withdrawAmount;
}
