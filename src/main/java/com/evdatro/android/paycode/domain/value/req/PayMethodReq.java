package com.evdatro.android.paycode.domain.value.req;

/**
 * Body of cashdesk/loadPayMethod: which payment methods the pay code may use.
 */
public class PayMethodReq {

    public String currencyCode;
    public String bizProductCode;
    public String paySceneCode;
    public boolean pcctFlag;
}
