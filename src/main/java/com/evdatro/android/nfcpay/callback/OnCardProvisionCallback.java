package com.evdatro.android.nfcpay.callback;

/**
 * Result of writing the server's card info into the HCE SDK; success hands on the new token id.
 */
public interface OnCardProvisionCallback {

    void success(String tokenId);

    void failure(String msg);
}
