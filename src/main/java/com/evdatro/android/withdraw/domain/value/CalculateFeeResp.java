/*
 * Fee calculation result: the fee, the amount received and the order amount.
 */
package com.evdatro.android.withdraw.domain.value;

public class CalculateFeeResp {
    public Money feeAmount;
    public Money receiveAmount;
    public Money orderAmount;
}
