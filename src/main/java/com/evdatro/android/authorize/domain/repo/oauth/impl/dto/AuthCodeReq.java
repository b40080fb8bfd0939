/*
 * Plain request body of five public string fields, with no factory method.
 */
package com.evdatro.android.authorize.domain.repo.oauth.impl.dto;

public class AuthCodeReq {
    public String clientId;
    public String responseType;
    public String scope;
    public String state;
    public String redirectUri;
}
