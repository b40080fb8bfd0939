package com.evdatro.android.rskidf.otp.presenter.view;

/**
 * What the OTP screen shows while a code is sent to the user's mobile.
 */
public interface SendOTPControl {
    void setCurrentUserMaskedPhoneNumber(String mask);

    void beginSendOTP();

    void finishSendOTP();

    void successSendOTP();

    void showOTPSentMessage(String message);
}
