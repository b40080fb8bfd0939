/*
 * Holds the bill details returned for a payment token; isNeedSetAmount is a string, not a boolean.
 */
package com.evdatro.android.collecode.domain.repo.impl.resp;

import com.evdatro.android.base.value.Money;

public class QueryBillInfoResp {
    public String status;
    public Money subBillAmount;
    public String receiveNickname;
    public String remark;
    public String isNeedSetAmount;
}
