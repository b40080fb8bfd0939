/*
 * Wraps a string in BaseValue. The with factory stores the given payOrderId string as the wrapped
 * value.
 */
package com.evdatro.android.collecode.domain.value;

import com.evdatro.android.modeling.domain.value.BaseValue;

public final class StaticCode extends BaseValue<String> {
    protected StaticCode(String value) {
        super(value);
    }

    public static StaticCode with(String payOrderId) {
        return new StaticCode(payOrderId);
    }

}
