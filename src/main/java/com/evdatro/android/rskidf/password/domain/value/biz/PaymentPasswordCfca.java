/*
 * String value type created via with, which adds no null check; the protected constructor of this
 * final class is package-visible.
 */
package com.evdatro.android.rskidf.password.domain.value.biz;

import com.evdatro.android.modeling.domain.value.BaseValue;

public final class PaymentPasswordCfca extends BaseValue<String> {
    protected PaymentPasswordCfca(String value) {
        super(value);
    }

    public static PaymentPasswordCfca with(String value) {
        return new PaymentPasswordCfca(value);
    }
}
