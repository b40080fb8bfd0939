/*
 * Request body posted to personal/bill/tradeDetail, naming one order and the caller's role.
 */
package com.evdatro.android.mobtopup.domain.entity.detail;

//账单详情
public class BillTradeDetailRequest {
    public String orderNo;
    public String role;//0 收款方  1付款方
}
