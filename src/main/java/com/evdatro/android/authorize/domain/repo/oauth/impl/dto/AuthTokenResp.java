/*
 * Token response with token, refreshToken, expiredIn and createTIme fields.
 */
package com.evdatro.android.authorize.domain.repo.oauth.impl.dto;

public class AuthTokenResp {
    public String token;
    public String refreshToken;
    public long expiredIn;
    public long createTIme;
}
