/*
 * Wraps a creation timestamp in epoch milliseconds as a typed Long value.
 */
package com.evdatro.android.authorize.domain.value.oauth;

import com.evdatro.android.modeling.domain.value.BaseValue;

public final class CreateTime extends BaseValue<Long> {

    protected CreateTime(Long value) {
        super(value);
    }

    public static CreateTime with(Long value) {
        return new CreateTime(value);
    }

    /**
     * Stamps the current wall-clock millisecond time, which removeExpired later subtracts from.
     */
    public static CreateTime current() {
        return new CreateTime(System.currentTimeMillis());
    }
}
