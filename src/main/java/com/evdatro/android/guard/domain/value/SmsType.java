/*
 * Typed wrapper for an SMS type string. VerifyOTPPresenter.sendsSms takes the separate dto
 * SmsType, not this class.
 */
package com.evdatro.android.guard.domain.value;

import com.evdatro.android.modeling.domain.value.BaseValue;

public class SmsType extends BaseValue<String> {
    protected SmsType(String value) {
        super(value);
    }

    public static SmsType with(String type) {
        return new SmsType(type);
    }
}
