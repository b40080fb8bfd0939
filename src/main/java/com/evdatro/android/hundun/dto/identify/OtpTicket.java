/*
 * Typed string wrapper for an OTP ticket; with() passes the string to BaseValue's constructor.
 */
package com.evdatro.android.hundun.dto.identify;

import com.evdatro.android.hundun.dto.BaseValue;

public class OtpTicket extends BaseValue<String> {

    protected OtpTicket(String value) {
        super(value);
    }
    public static OtpTicket with( String value ){
        return new  OtpTicket(value);
    }
}
