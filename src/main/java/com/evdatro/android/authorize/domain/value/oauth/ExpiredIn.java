/*
 * Wraps a token lifetime as a Long, compared against elapsed milliseconds in removeExpired.
 */
package com.evdatro.android.authorize.domain.value.oauth;

import com.evdatro.android.modeling.domain.value.BaseValue;

public final class ExpiredIn extends BaseValue<Long> {

    protected ExpiredIn(Long value) {
        super(value);
    }

    public static ExpiredIn with(Long value) {
        return new ExpiredIn(value);
    }
}
