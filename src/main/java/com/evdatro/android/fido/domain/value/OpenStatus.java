/*
 * Two status constants, CLOSE wrapping 0 and OPEN wrapping 1. FidoResult.isOpen tests with ==, so
 * only these instances count.
 */
package com.evdatro.android.fido.domain.value;

import com.evdatro.android.modeling.domain.value.BaseValue;

public class OpenStatus extends BaseValue<Integer> {

    protected OpenStatus(Integer value) {
        super(value);
    }

    public static final OpenStatus CLOSE = with(0);
    public static final OpenStatus OPEN = with(1);


    private static OpenStatus with(Integer value) {
        return new OpenStatus(value);
    }
}
