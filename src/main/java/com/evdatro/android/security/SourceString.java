/*
 * Non-null string wrapper for the plaintext or ciphertext passed into the PayBySecurity methods.
 */
package com.evdatro.android.security;

import java.util.Objects;

public final class SourceString {
    public final String value;
    private SourceString(String value) {
        this.value = value;
    }

    public static SourceString with(String value) {
        Objects.requireNonNull(value, "Source String should not be null");
        return new SourceString(value);
    }
}
