package com.evdatro.android.rskidf.password.domain.service;

/**
 * Receives what the device authenticator returned: a credential or a failure.
 */
public interface AuthCallback<T> {
    void onGetDeviceCredential(T result);
}
