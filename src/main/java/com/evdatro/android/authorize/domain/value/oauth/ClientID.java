/*
 * Wraps the OAuth client id string; parseUri creates it from a trimmed query value.
 */
package com.evdatro.android.authorize.domain.value.oauth;

import com.evdatro.android.modeling.domain.value.BaseValue;

public final class ClientID extends BaseValue<String> {

    protected ClientID(String value) {
        super(value);
    }

    public static ClientID with(String value) {
        return new ClientID(value);
    }
}
