package com.evdatro.android.rskidf.password.domain.service;

import com.evdatro.android.rskidf.common.domain.value.Verification;

/**
 * Receives the verification of a device (FIDO) authentication that was not rejected.
 */
public interface AuthResultCallBack {
    void onAuth(Verification verification);
}
