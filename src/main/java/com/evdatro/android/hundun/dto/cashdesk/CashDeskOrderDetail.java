/*
 * Serializable order detail whose fields use snake_case names, unlike the camelCase
 * CashDeskPaymentDetailResult, mixing identifiers, names, result text and BigDecimal amounts.
 */
package com.evdatro.android.hundun.dto.cashdesk;

import java.io.Serializable;
import java.math.BigDecimal;

public class CashDeskOrderDetail implements Serializable {
    public String inst_order_no;
    public String orderType;
    public String pay_channel;
    public String buyer_id;
    public String buyer_name;
    public String seller_name;
    public String payment_result;
    public String paymentOrderNo;
    public BigDecimal discout_amount; //discountAmount优惠金额
    public BigDecimal g_point_count;
    public BigDecimal order_amount; //订单金额
    public BigDecimal pay_amount;
    public String gmt_pay;
    public String return_message;
    public String memo; //交易备注
    /**
     * Held as strings, like showTransferBtn and showSpiltBill in CashDeskPaymentDetailResult, so
     * compare text rather than booleans.
     */
    public String show_transfer_btn;
    public String show_spilt_bill;
}
