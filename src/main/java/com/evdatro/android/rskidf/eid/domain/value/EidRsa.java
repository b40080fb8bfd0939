/*
 * Holds the RSA-encrypted eID number that VerifyService puts into a VerifyEidReq for the remote
 * call.
 */
package com.evdatro.android.rskidf.eid.domain.value;

import com.evdatro.android.modeling.domain.value.BaseValue;

public final class EidRsa extends BaseValue<String> {

    protected EidRsa(String value) {
        super(value);
    }

    public static EidRsa with(String value) {
        return new EidRsa(value);
    }

}
