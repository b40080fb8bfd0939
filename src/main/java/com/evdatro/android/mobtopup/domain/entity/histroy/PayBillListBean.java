/*
 * One page of bill history returned by personal/bill/list. The page counters are kept as strings,
 * and dataList holds the rows for that page.
 */
package com.evdatro.android.mobtopup.domain.entity.histroy;

import java.util.List;

//账单列表
public class PayBillListBean {
    public String expenseAmount;//支出
    public String incomeAmount;//收入
    public String pageNum;
    public String pageSize;
    public String total;
    public String totalPage;
    public List<BillItemInfo> dataList;

    public static class BillItemInfo {
        public String billId;
        /**
         * A long here, whereas BillDetailBean keeps createTime as a String.
         */
        public long createTime;
        public String currencyCode;
        public int direction;//收款方向 1：收款 2：付款
        public String memo;
        public String productName;
        public String tradeAmount;
    }
}
