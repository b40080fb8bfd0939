/*
 * Wraps a string as a redirect address. with() rejects null with NullPointerException, and the
 * private constructor makes every instance pass through it.
 */
package com.evdatro.android.cashdesk.domain.value.paymentmethod;

import com.evdatro.android.modeling.domain.value.BaseValue;

import java.util.Objects;

public final class RedirectUrl extends BaseValue<String> {

    private RedirectUrl(String value) {
        super(value);
    }

    public static RedirectUrl with(String value) {
        Objects.requireNonNull(value, "RedirectUrl value should not be null");
        return new RedirectUrl(value);
    }
}
