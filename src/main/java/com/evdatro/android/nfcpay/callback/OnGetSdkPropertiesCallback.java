package com.evdatro.android.nfcpay.callback;

/**
 * Result of reading the HCE SDK properties, which the apply-token request sends to the server.
 */
public interface OnGetSdkPropertiesCallback {

    void success(String sdkProperties);

    void failure(String msg);
}
