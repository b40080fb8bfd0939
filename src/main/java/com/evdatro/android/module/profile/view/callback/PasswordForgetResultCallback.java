/*
 * Declares two callbacks: one takes an OTP ticket, the other a KYC URL with a boolean flag.
 */
package com.evdatro.android.module.profile.view.callback;

public interface PasswordForgetResultCallback {
    void onGetOTPTicket(String otpTicket);
    void onKycPageSwap(String kycUrl,boolean isNo);
}
