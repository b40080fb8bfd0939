/*
 * Immutable pair of a validation url and a success callback url, made only through create, with no
 * check on either value.
 */
package com.evdatro.android.hundun.dto;

public final class TripleDSValidation {
    private TripleDSValidation(String url, String successCallbackUrl) {
        this.url = url;
        this.successCallbackUrl = successCallbackUrl;
    }

    public static TripleDSValidation create(String url, String successCallbackUrl) {
        return new TripleDSValidation(url, successCallbackUrl);
    }

    public final String url;
    public final String successCallbackUrl;
}
