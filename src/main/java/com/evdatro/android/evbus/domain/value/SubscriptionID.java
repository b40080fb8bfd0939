package com.evdatro.android.evbus.domain.value;

import com.evdatro.android.modeling.domain.value.BaseValue;

/**
 * Names one subscription; two ids with the same text are equal.
 */
public final class SubscriptionID extends BaseValue<String> {
    public SubscriptionID(String value) {
        super(value);
    }
}
