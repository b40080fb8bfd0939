/*
 * Reports a KYC flow finishing, with success, or being interrupted.
 */
package com.evdatro.android.kyc.view.callback;

/**
 * @desc: callback
 */
public interface KycCallback {
    void onKycFinished(boolean success);

    void onKycInterrupt();
}
