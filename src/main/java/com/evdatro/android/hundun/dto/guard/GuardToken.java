/*
 * Wraps a guardToken string, which is set either directly or through the one-argument constructor.
 */
package com.evdatro.android.hundun.dto.guard;

public class GuardToken {
    public String guardToken;

    public GuardToken() {
    }

    public GuardToken(String guardToken) {
        this.guardToken = guardToken;
    }
}
