package com.evdatro.android.payment.kyc.api;

/**
 * Outcome of KycApi.checkKycVerify: the user still has to set a payment password, has not passed
 * KYC (with the server's message), has passed every check, or the check request failed.
 */
public interface OnVerifyCallback {
    void onPswNotSet();

    void onKycStatusNotVerify(String msg);

    void onVerifyAllFinished();

    void onCheckRequestError(String msg);
}
