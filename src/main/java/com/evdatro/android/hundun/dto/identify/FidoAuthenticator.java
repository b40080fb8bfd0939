/*
 * Lists the three authenticator kinds: payment password, fingerprint and face.
 */
package com.evdatro.android.hundun.dto.identify;

public enum FidoAuthenticator {
    PAYMENT_PASSWORD, FIDO_FINGER, FIDO_FACE
}
