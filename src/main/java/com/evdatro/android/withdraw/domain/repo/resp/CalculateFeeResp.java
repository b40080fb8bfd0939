/*
 * Fee quote response with order, receive and fee amounts plus a tips flag kept as a string.
 */
package com.evdatro.android.withdraw.domain.repo.resp;

import com.evdatro.android.withdraw.domain.value.Money;

public class CalculateFeeResp {
    public Money orderAmount;
    public Money receiveAmount;
    public Money feeAmount;
    public String isShowTips;
}
