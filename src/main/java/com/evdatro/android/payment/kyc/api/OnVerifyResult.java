/*
 * Deprecated adapter over OnVerifyCallback: subclasses implement only onVerifyState, while
 * onPswNotSet, onKycStatusNotVerify and onVerifyAllFinished default to empty bodies.
 */
package com.evdatro.android.payment.kyc.api;

@Deprecated
public abstract class OnVerifyResult implements OnVerifyCallback {
    public abstract void onVerifyState(KycState kycState, String message);

    @Override
    @Deprecated
    public void onPswNotSet() {
    }

    @Override
    @Deprecated
    public void onKycStatusNotVerify(String msg) {
    }

    @Override
    @Deprecated
    public void onVerifyAllFinished() {
    }
}
