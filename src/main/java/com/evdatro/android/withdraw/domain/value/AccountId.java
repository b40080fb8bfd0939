/*
 * Typed wrapper for an account ID string, built through with; the protected constructor still
 * allows subclasses.
 */
package com.evdatro.android.withdraw.domain.value;

import com.evdatro.android.modeling.domain.value.BaseValue;

public class AccountId extends BaseValue<String> {
    protected AccountId(String value) {
        super(value);
    }

    public static AccountId with(String value) {
        return new AccountId(value);
    }
}
