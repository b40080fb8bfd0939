package com.evdatro.android.transfer.domain.entity.transfer;

/**
 * Answer of /personal/transfer/init, handed to the sender's view as it came.
 */
public class PayTransferInitBean {
}
