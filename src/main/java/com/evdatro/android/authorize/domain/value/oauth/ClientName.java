/*
 * Wraps an OAuth client's display name string as a typed value, created through with().
 */
package com.evdatro.android.authorize.domain.value.oauth;

import com.evdatro.android.modeling.domain.value.BaseValue;

public final class ClientName extends BaseValue<String> {

    protected ClientName(String value) {
        super(value);
    }

    public static ClientName with(String value) {
        return new ClientName(value);
    }
}
