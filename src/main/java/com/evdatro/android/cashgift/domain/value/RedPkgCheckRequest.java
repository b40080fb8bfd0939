package com.evdatro.android.cashgift.domain.value;

/**
 * Check before opening a cash gift: the trade number of the gift.
 */
public class RedPkgCheckRequest {
    public String outTradeNo;
}
