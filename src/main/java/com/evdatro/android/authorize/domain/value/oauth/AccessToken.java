/*
 * Wraps an OAuth access token string as a typed value; with() is the public constructor.
 */
package com.evdatro.android.authorize.domain.value.oauth;

import com.evdatro.android.modeling.domain.value.BaseValue;

public final class AccessToken extends BaseValue<String> {
    protected AccessToken(String value) {
        super(value);
    }

    public static AccessToken with(String value) {
        return new AccessToken(value);
    }
}
