/*
 * Response holder carrying the created billNo and a realName string.
 */
package com.evdatro.android.hundun.dto.collect;

public class CreateCollectMoneyBillResp {
    public String billNo;
    public String realName;
}
