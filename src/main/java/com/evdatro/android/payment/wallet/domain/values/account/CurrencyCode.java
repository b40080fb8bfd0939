/*
 * A typed wrapper around a currency code string, built through the static with factory because the
 * constructor is protected.
 */
package com.evdatro.android.payment.wallet.domain.values.account;

import com.evdatro.android.modeling.domain.value.BaseValue;

public class CurrencyCode extends BaseValue<String> {

    protected CurrencyCode(String code) {
        super(code);
    }

    public static CurrencyCode with(String code) {
        return new CurrencyCode(code);
    }
}
