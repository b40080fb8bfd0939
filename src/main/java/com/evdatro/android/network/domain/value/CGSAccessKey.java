/*
 * Wraps an access key string that may not be null, and masks it in toString so logs show at most
 * its first and last three characters.
 */
package com.evdatro.android.network.domain.value;

import java.util.Objects;

public final class CGSAccessKey {
    public final String value;

    private CGSAccessKey(String value) {
        Objects.requireNonNull(value, "access key should not be null");
        this.value = value;
    }


    public static CGSAccessKey with(String value) {
        return new CGSAccessKey(value);
    }

    @Override
    public String toString() {
        String tmp;
        if (value.length() < 10) {
            tmp = "*****";
        } else {
            // For example, "abcdefghijkl" prints as CGSAccessKey(abc***jkl); any key under 10
            // characters prints as five stars.
            tmp = value.substring(0, 3) + "***" + value.substring(value.length() - 3);
        }
        return "CGSAccessKey(" + tmp + ")";
    }
}
