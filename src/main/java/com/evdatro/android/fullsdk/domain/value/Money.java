/*
 * Keeps an amount and a currency as two strings in a Tuple2. Neither string is parsed or checked.
 */
package com.evdatro.android.fullsdk.domain.value;

import com.evdatro.android.modeling.domain.value.BaseValue;
import com.evdatro.android.unbreakable.Tuple2;

/**
 * Tuple2 with (amount, currency)
 */
public final class Money extends BaseValue<Tuple2<String, String>> {

    protected Money(Tuple2<String, String> value) {
        super(value);
    }

    /**
     * The amount comes first and the currency second: Money.with("10.00", "USD").amount() returns
     * "10.00" and currency() returns "USD".
     */
    public static Money with(String amount, String currency) {
        return new Money(Tuple2.with(amount, currency));
    }

    public String amount() {
        return value._1;
    }

    public String currency() {
        return value._2;
    }
}
