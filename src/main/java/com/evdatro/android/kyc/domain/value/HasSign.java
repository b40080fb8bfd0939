/*
 * Boxes a Boolean flag as a final BaseValue, and with() passes the argument straight to the
 * BaseValue constructor.
 */
package com.evdatro.android.kyc.domain.value;

import com.evdatro.android.modeling.domain.value.BaseValue;

public final class HasSign extends BaseValue<Boolean> {

    private HasSign(Boolean value) {
        super(value);
    }

    public static HasSign with(Boolean value) {
        return new HasSign(value);
    }

}
