/*
 * Bill query response; isNeedSetAmount is kept as a String, not a boolean.
 */
package com.evdatro.android.hundun.dto.collect;

public class QueryBillInfoResp {
    public String status;
    public String isNeedSetAmount;
    public String receiveNickname;
    public Money subBillAmount;
    public String remark;
}
