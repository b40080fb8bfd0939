package com.evdatro.android.cashgift.domain.value;

/**
 * One page of a cash gift's detail (who opened it and what they got), after lastRecordId.
 */
public class RedPkgDetailRequest {
    public String outTradeNo;
    public int pageNum;
    public int pageSize;
    public String lastRecordId;
}
