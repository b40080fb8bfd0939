package com.evdatro.android.transfer.domain.entity.transfer;

/**
 * State of the payment password before a transfer: locked, and set at all.
 */
public class PayTransferCheckPwdBean {
    public boolean lock;
    public boolean set;
}
