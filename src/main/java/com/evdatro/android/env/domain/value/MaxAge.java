/*
 * Cache lifetime in milliseconds, with presets for zero, one day and unlimited. isDeadSince
 * measures the time elapsed since a birth timestamp and compares it with this limit.
 */
package com.evdatro.android.env.domain.value;

import com.evdatro.android.modeling.domain.value.BaseValue;

public class MaxAge extends BaseValue<Long> {

    protected MaxAge(Long value) {
        super(value);
    }

    public static MaxAge with(Long value) {
        return new MaxAge(value);
    }

    public static MaxAge zeroDay() {
        return MaxAge.with(0L);
    }

    public static MaxAge oneDay() {
        // 24 × 60 × 60 × 1000 = 86,400,000 milliseconds.
        return MaxAge.with(86_400_000L);
    }

    public static MaxAge longLive() {
        return MaxAge.with(Long.MAX_VALUE);
    }

    public boolean isDeadSince(Long bornTimestamp) {
        // The comparison is strictly greater, so under zeroDay an entry born in the current
        // millisecond is still alive. Under longLive the elapsed time of a non-negative timestamp
        // never exceeds Long.MAX_VALUE, so it never expires. A null timestamp throws on unboxing.
        return System.currentTimeMillis() - bornTimestamp > value;
    }
}
