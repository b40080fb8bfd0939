/*
 * Base for per-method authorisation data: each subclass names its type, while amount and currency
 * default to empty.
 */
package com.evdatro.android.cashdesk.domain.value.paymentmethod;

import com.evdatro.android.cashdesk.domain.value.basic.Amount;
import com.evdatro.android.cashdesk.domain.value.basic.CurrencyCode;
import com.evdatro.android.unbreakable.Option;

public abstract class PaymentMethodAuth {
    /**
     * Package-private, so only classes in this package can extend it.
     */
    PaymentMethodAuth(){}

    public abstract PaymentMethodType type();

    public Option<Amount> amount() {
        return Option.none();
    }

    public Option<CurrencyCode> currencyCode() {
        return Option.none();
    }
}
