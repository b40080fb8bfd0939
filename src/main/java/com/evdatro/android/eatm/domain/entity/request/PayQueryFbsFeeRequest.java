package com.evdatro.android.eatm.domain.entity.request;

/**
 * Fee query of a cash-out pay code: its token and the pay channel.
 */
public class PayQueryFbsFeeRequest {
    public String token;
    public String payChannel;
}
