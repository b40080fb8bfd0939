/*
 * Wraps a non-null access token and masks it in toString the same way as the access key; HEAD_NAME
 * holds the header name, which is Token unless code in this package reassigns it.
 */
package com.evdatro.android.network.domain.value;

import java.util.Objects;

public final class CGSAccessToken {
    /// Header name, default is Token
    static String HEAD_NAME = "Token";

    /// Access token
    public final String value;

    private CGSAccessToken(String value) {
        this.value = value;
    }

    /// Makes an CGSAccessToken from a header value
    public static CGSAccessToken with(String value) {
        // The null check is here and not in the constructor because with is the private
        // constructor's only caller.
        Objects.requireNonNull(value, "CGSAccessToken value should not be null");

        return new CGSAccessToken(value);
    }

    @Override
    public String toString() {
        String tmp;
        if (value.length() < 10) {
            tmp = "*****";
        } else {
            tmp = value.substring(0, 3) + "***" + value.substring(value.length() - 3);
        }
        return "CGSAccessToken(" + tmp + ")";
    }

}
