/*
 * Three authenticator constants, each storing its own name as value, plus a reverse lookup from a
 * string to a constant.
 */
package com.evdatro.android.rskidf.password.domain.value.biz;

public enum FidoAuthenticator {
    PAYMENT_PASSWORD("PAYMENT_PASSWORD"),
    FIDO_FINGER("FIDO_FINGER"),
    FIDO_FACE("FIDO_FACE");

    public final String value;

    FidoAuthenticator(String value) {
        this.value = value;
    }

    /**
     * Comparison is exact and case-sensitive; null or unmatched input returns PAYMENT_PASSWORD, so
     * "FIDO_FACE" yields FIDO_FACE but "face" yields PAYMENT_PASSWORD.
     */
    public static FidoAuthenticator getAuthenticator(String result) {
        for (FidoAuthenticator value : FidoAuthenticator.values()) {
            if (value.value.equals(result)) {
                return value;
            }
        }
        return PAYMENT_PASSWORD;
    }
}
