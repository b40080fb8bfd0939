package com.evdatro.android.authorize.domain.value.oauth;

/**
 * The tokens an OAuth grant hands back to the app that asked for it; both are null when nothing
 * was granted.
 */
public class OAuthToken {
    public final String accessToken;
    public final String refreshToken;

    public OAuthToken(String accessToken, String refreshToken) {
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
    }
}
