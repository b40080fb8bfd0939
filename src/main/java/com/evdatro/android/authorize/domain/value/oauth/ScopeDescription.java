/*
 * Wraps the human-readable description of a scope as a typed string value.
 */
package com.evdatro.android.authorize.domain.value.oauth;

import com.evdatro.android.modeling.domain.value.BaseValue;

public final class ScopeDescription extends BaseValue<String> {
    protected ScopeDescription(String value) {
        super(value);
    }

    public static ScopeDescription with(String value) {
        return new ScopeDescription(value);
    }
}
