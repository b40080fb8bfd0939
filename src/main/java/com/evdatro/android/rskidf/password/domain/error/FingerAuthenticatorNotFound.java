/*
 * Supplies one shared ModelError with code fido-01, created once when the class loads; the private
 * constructor blocks instances.
 */
package com.evdatro.android.rskidf.password.domain.error;

import com.evdatro.android.modeling.domain.error.ModelError;

public final class FingerAuthenticatorNotFound {
    private FingerAuthenticatorNotFound() {
    }

    private static ModelError _instance = ModelError.with("fido-01", "Fingerprint Authenticator not found.");

    public static ModelError instance() {
        return _instance;
    }
}
