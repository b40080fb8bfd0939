/*
 * Wraps a mobile number string as a BaseValue. The constructor is private, so code outside the
 * class can only create one through with.
 */
package com.evdatro.android.cashdesk.domain.repo.impl.response;

import com.evdatro.android.modeling.domain.value.BaseValue;

import java.util.Objects;

public final class UserMobile extends BaseValue<String> {
    private UserMobile(String value) {
        super(value);
    }

    /**
     * Rejects null with a NullPointerException carrying the given message, before any instance is
     * made.
     */
    public static UserMobile with(String mobile) {
        Objects.requireNonNull(mobile, "mobile should not be null");
        return new UserMobile(mobile);
    }
}
