/*
 * Amount subtype that marks a Money value as a fee, created through with.
 */
package com.evdatro.android.withdraw.domain.value;

public final class Fees extends Amount {
    protected Fees(Money value) {
        super(value);
    }

    public static Fees with(Money value) {
        return new Fees(value);
    }
}
