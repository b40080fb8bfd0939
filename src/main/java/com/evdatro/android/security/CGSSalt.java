/*
 * Non-null string wrapper for the salt that PayBySecurity.rsaEncrypt appends to the plaintext
 * before encryption.
 */
package com.evdatro.android.security;

import java.util.Objects;

public final class CGSSalt {
    public final String value;

    private CGSSalt(String value) {
        this.value = value;
    }

    public static CGSSalt with(String value) {
        Objects.requireNonNull(value, "CGS Salt should not be null");
        return new CGSSalt(value);
    }

}
