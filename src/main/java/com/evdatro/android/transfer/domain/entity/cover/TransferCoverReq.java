package com.evdatro.android.transfer.domain.entity.cover;

/**
 * Body of the transfer cover query: the currency whose covers are asked for.
 */
public class TransferCoverReq {
    public String currency;
}
