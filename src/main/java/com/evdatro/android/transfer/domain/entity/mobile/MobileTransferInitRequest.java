/*
 * Request body starting a transfer to a payee's mobile number on a given platform.
 */
package com.evdatro.android.transfer.domain.entity.mobile;

public class MobileTransferInitRequest {
    public String platformId;
    public String payeeMobile;
}
