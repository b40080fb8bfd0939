/*
 * Wraps an OAuth client's description text as a typed value, created through with().
 */
package com.evdatro.android.authorize.domain.value.oauth;

import com.evdatro.android.modeling.domain.value.BaseValue;

public final class ClientDescription extends BaseValue<String> {
    protected ClientDescription(String value) {
        super(value);
    }

    public static ClientDescription with(String value) {
        return new ClientDescription(value);
    }
}
