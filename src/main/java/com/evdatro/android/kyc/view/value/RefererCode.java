/*
 * Wraps a referrer code string; unlike the final value classes, subclasses may call the protected
 * constructor.
 */
package com.evdatro.android.kyc.view.value;

import com.evdatro.android.modeling.domain.value.BaseValue;

public class RefererCode extends BaseValue<String> {
    protected RefererCode(String value) {
        super(value);
    }
    public static RefererCode with(String value) {
        return new RefererCode(value);
    }
}
