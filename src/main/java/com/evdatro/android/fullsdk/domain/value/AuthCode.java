/*
 * Serializable holder for one auth code string, kept in a public final field.
 */
package com.evdatro.android.fullsdk.domain.value;

import java.io.Serializable;

public final class AuthCode implements Serializable {
    public final String authCode;

    public AuthCode(String authCode) {
        this.authCode = authCode;
    }
}
