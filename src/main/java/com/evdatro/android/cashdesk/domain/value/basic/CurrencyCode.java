/*
 * String currency code value; any non-null text is accepted as it is, without format checks.
 */
package com.evdatro.android.cashdesk.domain.value.basic;

import com.evdatro.android.modeling.domain.value.BaseValue;

import java.util.Objects;

public final class CurrencyCode extends BaseValue<String> {
    private CurrencyCode(String value) {
        super(value);
    }

    public static CurrencyCode with(String currencyCode) {
        Objects.requireNonNull(currencyCode, "CurrencyCode value should not be null");
        return new CurrencyCode(currencyCode);
    }

    /**
     * Shortcut for with("AED"), so it never throws; each call builds a new instance.
     */
    public static CurrencyCode aed() {
        return with("AED");
    }


}
