package com.evdatro.android.session.domain.repo.impl.dto;

/**
 * Reply of /common/refreshToken: the new access key and token.
 */
public class RefreshTokenResp {
    public String accessKey;
    public String newToken;
}
