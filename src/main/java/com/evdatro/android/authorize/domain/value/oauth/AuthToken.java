/*
 * Bundles the four token parts into one typed value backed by a Tuple4. The accessors read the
 * tuple positions in order: access token, refresh token, creation time, lifetime. OAuthService
 * uses createTime and expiredIn to decide expiry, and uses both tokens to build the external URL.
 */
package com.evdatro.android.authorize.domain.value.oauth;

import com.evdatro.android.modeling.domain.value.BaseValue;
import com.evdatro.android.unbreakable.Tuple4;

public final class AuthToken extends BaseValue<Tuple4<AccessToken, RefreshToken, CreateTime, ExpiredIn>> {

    protected AuthToken(Tuple4<AccessToken, RefreshToken, CreateTime, ExpiredIn> value) {
        super(value);
    }

    /**
     * The argument order fixes the tuple positions, which the four accessors depend on.
     */
    public static AuthToken with(AccessToken accessToken, RefreshToken refreshToken, CreateTime createTime, ExpiredIn expiredIn) {
        return new AuthToken(Tuple4.with(accessToken, refreshToken, createTime, expiredIn));
    }

    public AccessToken accessToken() {
        return value._1;
    }

    public RefreshToken refreshToken() {
        return value._2;
    }

    public CreateTime createTime() {
        return value._3;
    }

    public ExpiredIn expiredIn() {
        return value._4;
    }
}
