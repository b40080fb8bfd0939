/*
 * Wraps a Long point count as a typed value; outside the package, callers build one through with()
 * because the constructor is protected.
 */
package com.evdatro.android.payment.wallet.api.utils;

import com.evdatro.android.modeling.domain.value.BaseValue;

public final class Gp extends BaseValue<Long> {
    protected Gp(Long value) {
        super(value);
    }

    public static Gp with(Long value) {
        return new Gp(value);
    }
}
