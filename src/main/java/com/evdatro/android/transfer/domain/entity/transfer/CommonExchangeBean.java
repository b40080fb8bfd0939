package com.evdatro.android.transfer.domain.entity.transfer;

/**
 * Answer of /personal/common/exchange, handed to the sender's view as it came.
 */
public class CommonExchangeBean {
}
