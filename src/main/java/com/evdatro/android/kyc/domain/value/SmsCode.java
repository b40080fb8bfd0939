/*
 * Wraps an SMS code string as a BaseValue, and the private constructor forces creation through
 * with().
 */
package com.evdatro.android.kyc.domain.value;

import com.evdatro.android.modeling.domain.value.BaseValue;

public class SmsCode extends BaseValue<String> {

    private SmsCode(String value) {
        super(value);
    }

    public static SmsCode with(String value) {
        return new SmsCode(value);
    }
}
