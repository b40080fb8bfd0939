/*
 * Serializable request that pairs an OTP string with its OTP ticket string, both final.
 */
package com.evdatro.android.hundun.dto.identify;

import java.io.Serializable;

public class VerifyOtpReq implements Serializable{
    public final String otp;
    public final String otpTicket;

    public VerifyOtpReq(String otp, String otpTicket) {
        this.otp = otp;
        this.otpTicket = otpTicket;
    }

}
