/*
 * Response body holding a token, a refresh token and a long expiredIn value.
 */
package com.evdatro.android.authorize.domain.repo.oauth.impl.dto;

public class AuthCodeResp {
    public String token;
    public String refreshToken;
    public long expiredIn;
}
