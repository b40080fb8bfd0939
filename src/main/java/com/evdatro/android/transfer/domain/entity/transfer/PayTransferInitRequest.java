package com.evdatro.android.transfer.domain.entity.transfer;

/**
 * Body of /personal/transfer/init: the payee's identity, and the host app's package type when
 * there is one.
 */
public class PayTransferInitRequest {
    public String identity;
    public String packageType;
}
