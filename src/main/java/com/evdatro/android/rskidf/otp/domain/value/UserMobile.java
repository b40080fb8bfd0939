/*
 * Wraps the mobile string read from the member info response. with is the only public way to
 * create one.
 */
package com.evdatro.android.rskidf.otp.domain.value;

import com.evdatro.android.modeling.domain.value.BaseValue;

public final class UserMobile extends BaseValue<String> {
    protected UserMobile(String value) {
        super(value);
    }

    public static UserMobile with(String value) {
        return new UserMobile(value);
    }
}
