package com.evdatro.android.webview.domain.value;

/**
 * The verify token and auth token a web page gets from getVerifyToken.
 */
public class OAuthToken {
    public final String verifyToken;
    public final String authToken;

    public OAuthToken(String verifyToken, String authToken) {
        this.verifyToken = verifyToken;
        this.authToken = authToken;
    }
}
