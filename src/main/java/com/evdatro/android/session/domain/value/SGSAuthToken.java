/*
 * Wraps an auth-token string for Session.silentlyLogin, which copies its value into a
 * ServerAuthToken; null is accepted.
 */
package com.evdatro.android.session.domain.value;

import com.evdatro.android.modeling.domain.value.BaseValue;

@Deprecated
public class SGSAuthToken extends BaseValue<String> {
    protected SGSAuthToken(String value) {
        super(value);
    }

    public static SGSAuthToken with(String value) {
        return new SGSAuthToken(value);
    }
}
