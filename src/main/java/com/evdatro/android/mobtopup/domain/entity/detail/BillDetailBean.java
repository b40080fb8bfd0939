/*
 * Holds the reply of the bill-detail call. MobileTopUpDetailRepoImpl decodes it into
 * BillDetailBean. showFields carries extra display rows, each a DetailsBean name and value pair.
 */
package com.evdatro.android.mobtopup.domain.entity.detail;

import java.util.List;

public class BillDetailBean {
    public String beforeDiscountAmount;
    public String createTime;
    public String currencyCode;
    public int direction;//收款方向 1：收款 2：付款
    public String isShowBarcode;
    public String memo;
    public String orderNo;
    public String otherSideName;
    public String productCode;
    public List<DetailsBean> showFields;
    public String status;
    public String statusSlogan;
    public String title;
    public String tradeAmount;
    public String tradeVoucherNo;

    public static class DetailsBean {
        public String name;
        public String value;
    }
}
