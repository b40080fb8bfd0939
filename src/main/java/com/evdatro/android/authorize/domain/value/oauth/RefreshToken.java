/*
 * Wraps an OAuth refresh token string as a typed value built through with().
 */
package com.evdatro.android.authorize.domain.value.oauth;

import com.evdatro.android.modeling.domain.value.BaseValue;

public final class RefreshToken extends BaseValue<String> {
    protected RefreshToken(String value) {
        super(value);
    }

    public static RefreshToken with(String value) {
        return new RefreshToken(value);
    }
}
