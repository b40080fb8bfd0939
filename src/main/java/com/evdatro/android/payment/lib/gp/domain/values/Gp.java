package com.evdatro.android.payment.lib.gp.domain.values;

import com.evdatro.android.modeling.domain.value.BaseValue;

/**
 * A point count, held as a Long; create it through with().
 */
public final class Gp extends BaseValue<Long> {
    protected Gp(Long value) {
        super(value);
    }

    public static Gp with(Long value) {
        return new Gp(value);
    }
}
