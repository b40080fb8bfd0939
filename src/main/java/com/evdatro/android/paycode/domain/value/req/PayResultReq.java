package com.evdatro.android.paycode.domain.value.req;

/**
 * Body of cashdesk/queryPayResult: the payment order to look up and its business type.
 */
public class PayResultReq {

    public String paymentOrderNo;
    public String bizType;
}
