package com.evdatro.android.cashgift.domain.value;

/**
 * Body of the cash gift cover query: the currency whose covers are asked for.
 */
public class RedPkgCoverReq {
    public String currency;
}
