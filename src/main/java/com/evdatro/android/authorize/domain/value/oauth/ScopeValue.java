/*
 * Wraps the value string that identifies a scope as a typed value.
 */
package com.evdatro.android.authorize.domain.value.oauth;

import com.evdatro.android.modeling.domain.value.BaseValue;

public final class ScopeValue extends BaseValue<String> {
    protected ScopeValue(String value) {
        super(value);
    }

    public static ScopeValue with(String value) {
        return new ScopeValue(value);
    }
}
