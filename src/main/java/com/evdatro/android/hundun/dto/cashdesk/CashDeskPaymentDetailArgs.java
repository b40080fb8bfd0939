package com.evdatro.android.hundun.dto.cashdesk;

import java.io.Serializable;

public class CashDeskPaymentDetailArgs implements Serializable {
    public String token; // 当您凭借 （适用于老用户的身份核实流程）成功确定用户的身份后，系统将立即生成token的数据。
    public String paymentOrderNo; // 支付流水号
    /**
     * An enum, not a string, so only listed CashDeskBizType values can be sent.
     */
    public CashDeskBizType bizType; // 固定传 PAY 或 CASH_OUT
}
