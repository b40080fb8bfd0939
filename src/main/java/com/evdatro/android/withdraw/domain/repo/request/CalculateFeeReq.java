/*
 * Request body carrying the order amount whose fee is to be calculated.
 */
package com.evdatro.android.withdraw.domain.repo.request;

import com.evdatro.android.withdraw.domain.value.Money;

public class CalculateFeeReq {
    public Money orderAmount;
}
