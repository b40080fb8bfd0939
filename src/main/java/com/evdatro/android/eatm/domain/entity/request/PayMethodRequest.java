package com.evdatro.android.eatm.domain.entity.request;

/**
 * Payment methods of a cash-out: currency, product, pay scene and whether the pay code is meant.
 */
public class PayMethodRequest {
    public String currencyCode;
    public String bizProductCode;
    public String paySceneCode;
    public boolean pcctFlag;
}
