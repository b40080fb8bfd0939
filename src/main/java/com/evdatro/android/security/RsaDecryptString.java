/*
 * Non-null string wrapper that rsaDecryptByClient uses to return the decrypted UTF-8 text.
 */
package com.evdatro.android.security;

import java.util.Objects;

public final class RsaDecryptString {

    public final String value;

    private RsaDecryptString(String value) {
        this.value = value;
    }

    public static RsaDecryptString with(String value) {
        Objects.requireNonNull(value, "RsaDecryptString String should not be null");
        return new RsaDecryptString(value);
    }
}
