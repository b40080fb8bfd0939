/*
 * Typed wrapper around one String value; create it through with, since the constructor is
 * protected.
 */
package com.evdatro.android.profile.domain.value.account;

import com.evdatro.android.modeling.domain.value.BaseValue;

public final class PartnerShowInfo extends BaseValue<String> {
    protected PartnerShowInfo(String value) {
        super(value);
    }

    public static PartnerShowInfo with(String value) {
        return new PartnerShowInfo(value);
    }
}
