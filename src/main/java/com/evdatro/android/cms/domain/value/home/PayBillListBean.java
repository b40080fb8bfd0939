package com.evdatro.android.cms.domain.value.home;

import java.util.List;

/**
 * Answer of /personal/bill/list. The bills are kept as the server sends them.
 */
public class PayBillListBean {
    public List<Object> billList;
}
