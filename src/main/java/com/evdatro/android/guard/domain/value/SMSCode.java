/*
 * Typed wrapper for an SMS code. Its value fills the code field of the OTP verify request.
 */
package com.evdatro.android.guard.domain.value;

import com.evdatro.android.modeling.domain.value.BaseValue;

public final class SMSCode extends BaseValue<String> {
    protected SMSCode(String value) {
        super(value);
    }

    public static SMSCode with(String code) {
        return new SMSCode(code);
    }
}
