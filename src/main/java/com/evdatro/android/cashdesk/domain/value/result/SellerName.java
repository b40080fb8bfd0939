/*
 * Wraps a seller name string as a BaseValue. with() throws NullPointerException on null, and
 * PaymentResultDetail holds the result as an optional sellerName.
 */
package com.evdatro.android.cashdesk.domain.value.result;

import com.evdatro.android.modeling.domain.value.BaseValue;

import java.util.Objects;

public final class SellerName extends BaseValue<String> {
    private SellerName(String value) {
        super(value);
    }

    public static SellerName with(String value) {
        Objects.requireNonNull(value, "SellerName value should not be null");
        return new SellerName(value);
    }
}
