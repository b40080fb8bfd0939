package com.evdatro.android.transfer.domain.entity.transfer;

/**
 * Body of /personal/common/exchange.
 */
public class CommonExchangeRequest {
}
