/*
 * Wraps the code string sent as "otpCode" to the verify endpoint. with is the only public way to
 * create one.
 */
package com.evdatro.android.rskidf.otp.domain.value;

import com.evdatro.android.modeling.domain.value.BaseValue;

@Deprecated
public class OTPCode extends BaseValue<String> {
    protected OTPCode(String value) {
        super(value);
    }

    public static OTPCode with(String value) {
        return new OTPCode(value);
    }
}
