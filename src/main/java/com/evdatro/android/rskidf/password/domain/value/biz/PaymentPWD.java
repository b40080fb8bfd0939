/*
 * String value type made via with or, since the constructor of this final class is protected, from
 * within this package.
 */
package com.evdatro.android.rskidf.password.domain.value.biz;

import com.evdatro.android.modeling.domain.value.BaseValue;

public final class PaymentPWD extends BaseValue<String> {
    protected PaymentPWD(String value) {
        super(value);
    }

    public static PaymentPWD with(String value) {
        return new PaymentPWD(value);
    }
}
