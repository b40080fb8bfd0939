/*
 * Holds a cash-out group id String as a BaseValue, built through with(), which throws
 * NullPointerException for a null value.
 */
package com.evdatro.android.paycode.domain.value;

import com.evdatro.android.modeling.domain.value.BaseValue;

import java.util.Objects;

public class CashOutGroupId extends BaseValue<String> {
    /**
     * The constructor does no null check of its own; only with() enforces it.
     */
    protected CashOutGroupId(String value) {
        super(value);
    }

    public static CashOutGroupId with(String value) {
        Objects.requireNonNull(value, "CashOutGroupId value can not be null");
        return new CashOutGroupId(value);
    }
}
