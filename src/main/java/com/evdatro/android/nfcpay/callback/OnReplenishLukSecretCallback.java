package com.evdatro.android.nfcpay.callback;

/**
 * Result of replenishing the limited-use keys of a token in the HCE SDK.
 */
public interface OnReplenishLukSecretCallback {

    void success(Integer param);

    void failure(String msg);
}
