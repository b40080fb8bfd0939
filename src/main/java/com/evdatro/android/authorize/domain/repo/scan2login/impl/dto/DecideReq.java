/*
 * Request body for the decide call, pairing the user's decision string with the QR code it applies
 * to.
 */
package com.evdatro.android.authorize.domain.repo.scan2login.impl.dto;

public class DecideReq {
    public String decision;
    public String qrCode;

    public static DecideReq with(String decision, String qrCode) {
        DecideReq decideReq = new DecideReq();
        decideReq.decision = decision;
        decideReq.qrCode = qrCode;
        return decideReq;
    }
}
