package com.evdatro.android.hundun.dto.cashdesk;

import java.io.Serializable;

public class CashDeskDoPaymentResult implements Serializable {
    /**
     * Key for the later payment-detail query through CashDeskPaymentDetailArgs.paymentOrderNo.
     */
    public String paymentOrderNo; // 支付流水号
    public String orderNo; // 收单流水号；单笔支付时有值，批量支付为空
    public String paymentResult; // 支付结果, 网银支付时异步返回
    public String bankFormUrl; // 银行跳转地址
    public String bankFormReturnUrl; // 支付完毕返回地址

    public String orderType; // 对应 CashDeskResultBizType 枚举
}
