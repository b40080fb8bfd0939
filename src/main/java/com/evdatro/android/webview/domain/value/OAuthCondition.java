package com.evdatro.android.webview.domain.value;

/**
 * What a web page asks a verify token for: its domain and its PKCE code challenge.
 */
public class OAuthCondition {
    public final String appDomain;
    public final String codeChallenge;

    public OAuthCondition(String appDomain, String codeChallenge) {
        this.appDomain = appDomain;
        this.codeChallenge = codeChallenge;
    }
}
