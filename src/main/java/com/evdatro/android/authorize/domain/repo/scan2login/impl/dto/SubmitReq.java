/*
 * Request body for a scan submission; the factory stores the scanned data under qrCode.
 */
package com.evdatro.android.authorize.domain.repo.scan2login.impl.dto;

public class SubmitReq {
    public String qrCode;

    public static SubmitReq with(String scanData) {
        SubmitReq req = new SubmitReq();
        req.qrCode = scanData;
        return req;
    }
}
