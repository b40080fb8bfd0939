/*
 * An immutable pair of a verify token and an auth token, both final and set once by the
 * constructor.
 */
package com.evdatro.android.cashdesk.domain.repo.impl.response;

public class OAuthToken {
    public OAuthToken(String verifyToken, String authToken) {
        this.verifyToken = verifyToken;
        this.authToken = authToken;
    }

    public final String verifyToken;

    public final String authToken;
}
