/*
 * Typed wrapper for a bank name string, built through with; since the class is final, the
 * protected constructor is reachable only inside this package.
 */
package com.evdatro.android.withdraw.domain.value;

import com.evdatro.android.modeling.domain.value.BaseValue;

public final class BankName extends BaseValue<String> {
    protected BankName(String value) {
        super(value);
    }

    public static BankName with(String value) {
        return new BankName(value);
    }
}
