package com.evdatro.android.session.domain.repo.impl.dto;

/**
 * Body of /common/refreshToken: the access token to replace.
 */
public class RefreshTokenReq {
    public String token;
}
