/*
 * Wraps an auth token string, and its toString hides most of the token.
 */
package com.evdatro.android.fullsdk.domain.value;

import com.evdatro.android.modeling.domain.value.BaseValue;

/**
 * Auth token of {@link Credential}
 *
 */
public final class AuthToken extends BaseValue<String> {

    protected AuthToken(String value) {
        super(value);
    }

    public static AuthToken with(String value) {
        return new AuthToken(value);
    }

    @Override
    public String toString() {
        // Tokens under 10 characters show only "***". Longer ones keep their first and last three
        // characters, so "abcdefghijk" prints as "AuthToken(abc***ijk)".
        if (value.length() < 10) {
            return "AuthToken(" + "***" + ")";
        } else {
            return "AuthToken(" +
                value.substring(0, 3) +
                "***" +
                value.substring(value.length() - 3) +
                ")";
        }
    }
}
