/*
 * Immutable string wrapper for a token; with is the factory, and it passes the value through
 * without checking it.
 */
package com.evdatro.android.hundun.dto;

public final class AccessToken {

    public final String value;

    protected AccessToken(final String value) {
        this.value = value;
    }

    public static AccessToken with(String value) {
        return new AccessToken(value);
    }
}
