/*
 * Wraps a salt key string with no null check; toString prints the whole value, unlike the masked
 * access key and token.
 */
package com.evdatro.android.network.domain.value;

// salt key
public final class CGSSaltKey {
    public final String value;

    CGSSaltKey(String value) {
        this.value = value;
    }

    public static CGSSaltKey with(String value) {
        return new CGSSaltKey(value);
    }

    @Override
    public String toString() {
        return "CGSSaltKey(" + value + ")";
    }
}
