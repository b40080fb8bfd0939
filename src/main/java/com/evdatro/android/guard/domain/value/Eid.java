/*
 * Typed wrapper for an eid string. VerifyEidPresenter sends its value as emiratesId in the KYC
 * request.
 */
package com.evdatro.android.guard.domain.value;

import com.evdatro.android.modeling.domain.value.BaseValue;

public final class Eid extends BaseValue<String> {
    protected Eid(String value) {
        super(value);
    }

    public static Eid with(String eid) {
        return new Eid(eid);
    }
}
