package com.evdatro.android.withdraw.domain.value;

import com.evdatro.android.modeling.domain.value.BaseValue;

/**
 * A sum of money with a meaning of its own (the amount withdrawn, the fees).
 */
public abstract class Amount extends BaseValue<Money> {
    protected Amount(Money value) {
        super(value);
    }
}
