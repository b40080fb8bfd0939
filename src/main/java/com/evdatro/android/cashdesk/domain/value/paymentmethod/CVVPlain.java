/*
 * String value type holding a card security code as plain text; with() rejects null and does no
 * length or digit check.
 */
package com.evdatro.android.cashdesk.domain.value.paymentmethod;

import com.evdatro.android.modeling.domain.value.BaseValue;

import java.util.Objects;

public final class CVVPlain extends BaseValue<String> {

    private CVVPlain(String value) {
        super(value);
    }

    public static CVVPlain with(String value) {
        Objects.requireNonNull(value, "CVVPlain value should not be null");
        return new CVVPlain(value);
    }
}
