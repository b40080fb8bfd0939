package com.evdatro.android.network.domain.value;

import java.util.Objects;

/**
 * Main purpose is to make URL concatenation easy, we can use endpoint/xxx instead of /endpoint/xxx.
 */
public final class CGSEndpoint {
    public final String value;

    /**
     * value is prefixed with '/' when it does not start with one
     *
     * @param value value
     */
    public CGSEndpoint(String value) {
        Objects.requireNonNull(value, "CGSEndpoint value should not be null");

        // Guarantees a leading slash so the endpoint can follow a CGSRoot, which drops its
        // trailing slash: "user/info" becomes "/user/info", and "" becomes "/".
        if (value.startsWith("/")) {
            this.value = value;
        } else {
            this.value = "/" + value;
        }
    }

    /**
     * Makes an CGSEndpoint from a String
     *
     * @param value value
     * @return CGSEndpoint, may throw {@link NullPointerException} if value is null.
     */
    public static CGSEndpoint with(String value) {
        return new CGSEndpoint(value);
    }

    @Override
    public String toString() {
        return "CGSEndpoint(" + value + ")";
    }
}
