/*
 * Holds the RSA-encrypted full name that VerifyService puts into a VerifyEidReq for the remote
 * call.
 */
package com.evdatro.android.rskidf.eid.domain.value;

import com.evdatro.android.modeling.domain.value.BaseValue;

public final class FullNameRsa extends BaseValue<String> {

    protected FullNameRsa(String value) {
        super(value);
    }

    public static FullNameRsa with(String value) {
        return new FullNameRsa(value);
    }

}
