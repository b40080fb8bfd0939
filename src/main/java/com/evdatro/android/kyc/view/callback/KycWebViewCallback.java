package com.evdatro.android.kyc.view.callback;

/**
 * What a host's web view hands the ID verification screen (IdentityVerifyActivity.setKycWebViewCallback).
 */
public interface KycWebViewCallback {
}
