package com.evdatro.android.payment.kyc.api;

/**
 * Result of the older beforeCheck form (KycApi.beforeCheck with the kyc CheckScene).
 */
public interface OnCheck {
    void onCheckResult(CheckResult checkResult);
}
