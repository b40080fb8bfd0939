package com.evdatro.android.eatm.domain.entity.request;

/**
 * An eATM order by its global id.
 */
public class CashOrderRequest {
    public String globalId;
}
