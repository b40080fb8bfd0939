/*
 * Third-party token data sent as the body of authInfoByAccessToken.
 */
package com.evdatro.android.profile.domain.repo.impl.dto;

import java.io.Serializable;
import java.util.UUID;

public class ThirdOauthInfo implements Serializable {
    public String accessToken;

    public String authParamJson;

    public String authScope;

    public long expirationTime;

    public String idToken;

    public String partnerMark;

    public String refreshToken;

    /**
     * Set once at construction to a 32-character hex string, so each instance carries its own
     * request id.
     */
    private String requestId = UUID.randomUUID().toString().replace("-", "");
}
