/*
 * Holds a response header for callers to inspect; the constructor does not check it, so it may be
 * null.
 */
package com.evdatro.android.network.domain.value;

public final class CGSGuardTokenExpired {
    public final CGSResponseHeader responseHeader;

    public CGSGuardTokenExpired(CGSResponseHeader responseHeader) {
        this.responseHeader = responseHeader;
    }
}
