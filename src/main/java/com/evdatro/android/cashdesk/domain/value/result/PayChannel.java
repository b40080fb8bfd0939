/*
 * Wraps a pay channel string as a BaseValue. with() throws NullPointerException on null, and
 * PaymentResultDetail holds the result as payChannel.
 */
package com.evdatro.android.cashdesk.domain.value.result;

import com.evdatro.android.modeling.domain.value.BaseValue;

import java.util.Objects;

public final class PayChannel extends BaseValue<String> {
    private PayChannel(String value) {
        super(value);
    }

    public static PayChannel with(String value) {
        Objects.requireNonNull(value, "PayChannel value should not be null");
        return new PayChannel(value);
    }
}
