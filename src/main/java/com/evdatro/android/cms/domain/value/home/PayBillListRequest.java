package com.evdatro.android.cms.domain.value.home;

/**
 * Request of /personal/bill/list: one page of the user's bills.
 */
public class PayBillListRequest {
    public int pageNum;
    public int pageSize;
}
