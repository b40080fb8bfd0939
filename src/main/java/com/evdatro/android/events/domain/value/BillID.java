/*
 * Wraps a bill id String in its own BaseValue type, created through the static with factory.
 */
package com.evdatro.android.events.domain.value;

import com.evdatro.android.modeling.domain.value.BaseValue;

public final class BillID extends BaseValue<String> {
    protected BillID(String value) {
        super(value);
    }

    public static BillID with(String value) {
        return new BillID(value);
    }


}
