/*
 * Reply fragment giving a QR code and its status string.
 */
package com.evdatro.android.authorize.domain.repo.scan2login.impl.dto;

public class TokenResp {
    public String qrCode;
    public String status;
}
