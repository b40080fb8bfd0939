/*
 * Wraps an org token string as a BaseValue. with() is the only way to create one, and it throws
 * NullPointerException for null.
 */
package com.evdatro.android.cashdesk.domain.value.paymentmethod;

import com.evdatro.android.modeling.domain.value.BaseValue;

import java.util.Objects;

public final class OrgToken extends BaseValue<String> {

    private OrgToken(String value) {
        super(value);
    }

    public static OrgToken with(String value) {
        Objects.requireNonNull(value, "OrgToken value should not be null");
        return new OrgToken(value);
    }
}
