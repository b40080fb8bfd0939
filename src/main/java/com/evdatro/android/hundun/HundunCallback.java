package com.evdatro.android.hundun;

/**
 * Handed to the native runtime at initialization: it reports session and network events and asks
 * the host to sign and encrypt with the device key.
 */
public interface HundunCallback {

    void onCredentialExpired();

    void onNetworkError(String headCode, String respJson);

    HundunResult<String, String> sign(String plainText);

    HundunResult<String, String> encrypt(String plainText);
}
