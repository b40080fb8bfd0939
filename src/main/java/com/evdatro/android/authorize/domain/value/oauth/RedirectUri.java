/*
 * Wraps a redirect address string, either the registered one or an override read from a URI.
 */
package com.evdatro.android.authorize.domain.value.oauth;

import com.evdatro.android.modeling.domain.value.BaseValue;

public final class RedirectUri extends BaseValue<String> {

    protected RedirectUri(String value) {
        super(value);
    }

    public static RedirectUri with(String value) {
        return new RedirectUri(value);
    }
}
