/*
 * Filter and paging body posted to personal/bill/list. pageNum and pageSize are ints here but come
 * back as strings in PayBillListBean.
 */
package com.evdatro.android.mobtopup.domain.entity.histroy;

import java.util.List;

public class PayBillListRequest {
    public String currencyCode;
    public String maxAmount;
    public String minAmount;
    public int pageNum;
    public int pageSize;
    public List<String> paymentMethods;
    public List<String> specialProductCodes;
    public String tradeType;
    public String month;//2022-05
}
