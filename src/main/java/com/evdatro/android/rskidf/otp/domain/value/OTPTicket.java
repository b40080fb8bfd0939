/*
 * Wraps the ticket string that the send endpoint returns as "otpTicket" and that verification
 * sends back.
 */
package com.evdatro.android.rskidf.otp.domain.value;

import com.evdatro.android.modeling.domain.value.BaseValue;

@Deprecated
public class OTPTicket extends BaseValue<String> {
    protected OTPTicket(String value) {
        super(value);
    }

    public static OTPTicket with(String value) {
        return new OTPTicket(value);
    }
}
