/*
 * Typed wrapper for a full name string. Its value fills the fullName field of the KYC check
 * request.
 */
package com.evdatro.android.guard.domain.value;

import com.evdatro.android.modeling.domain.value.BaseValue;

public final class FullName extends BaseValue<String> {
    protected FullName(String value) {
        super(value);
    }

    public static FullName with(String fullName) {
        return new FullName(fullName);
    }
}
