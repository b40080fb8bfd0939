/*
 * Wraps a signature string; unlike the ID wrappers that reject null, with turns null into an empty
 * string.
 */
package com.evdatro.android.cashdesk.domain.value.iap;

import com.evdatro.android.modeling.domain.value.BaseValue;

public final class IAPSign extends BaseValue<String> {
    private IAPSign(String value) {
        super(value);
    }

    public static IAPSign with(String value) {
        return new IAPSign(value == null ? "" : value);
    }
}
