/*
 * Holds an app domain and a code challenge as final fields, fixed once the constructor sets them.
 */
package com.evdatro.android.cashdesk.domain.repo.impl.request;

public class OAuthCondition {
    public final String appDomain;
    public final String codeChallenge;

    public OAuthCondition(String appDomain, String codeChallenge) {
        this.appDomain = appDomain;
        this.codeChallenge = codeChallenge;
    }
}
