/*
 * String wrapper for a cash gift id. Code outside the package and its subclasses creates it
 * through the with() factory.
 */
package com.evdatro.android.fullsdk.domain.value;

import com.evdatro.android.modeling.domain.value.BaseValue;

public final class CashGiftID extends BaseValue<String> {

    protected CashGiftID(String value) {
        super(value);
    }

    public static CashGiftID with(String value) {
        return new CashGiftID(value);
    }
}
