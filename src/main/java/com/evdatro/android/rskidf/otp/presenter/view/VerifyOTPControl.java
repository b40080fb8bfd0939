package com.evdatro.android.rskidf.otp.presenter.view;

/**
 * What the OTP screen shows while the typed code is checked.
 */
public interface VerifyOTPControl {
    void beginVerify();

    void finishVerify();

    void successVerify();

    void rejectVerify(String errorMessage);

    void showVerifyMessage(String errorMessage, int retryTimes);

    void closeView();
}
