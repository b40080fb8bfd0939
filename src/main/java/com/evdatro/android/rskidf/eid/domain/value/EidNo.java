/*
 * Wraps a plain eID number string so verifyEid can take it typed before RSA-encrypting it.
 */
package com.evdatro.android.rskidf.eid.domain.value;

import com.evdatro.android.modeling.domain.value.BaseValue;

@Deprecated
public final class EidNo extends BaseValue<String> {

    protected EidNo(String value) {
        super(value);
    }

    public static EidNo with(String value) {
        return new EidNo(value);
    }

}
