/*
 * Wraps a partner string in its own type; instances come from with(), since the class is final.
 */
package com.evdatro.android.kyc.view.value;

import com.evdatro.android.modeling.domain.value.BaseValue;

public final class PartnerValue extends BaseValue<String> {

    protected PartnerValue(String value) {
        super(value);
    }

    public static PartnerValue with(String value) {
        return new PartnerValue(value);
    }
}
