/*
 * Wraps an app identifier string as a typed value; the private constructor forces creation through
 * with, which throws NullPointerException on null.
 */
package com.evdatro.android.cashdesk.domain.value.iap;

import com.evdatro.android.modeling.domain.value.BaseValue;

import java.util.Objects;

public final class IAPAppID extends BaseValue<String> {
    private IAPAppID(String value) {
        super(value);
    }

    public static IAPAppID with(String value) {
        Objects.requireNonNull(value, "IAPAppID value should not be null");
        return new IAPAppID(value);
    }

}
