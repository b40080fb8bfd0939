/*
 * Deprecated immutable wrapper around a double amount, built only through create; toString renders
 * 12.5 as Amount{value=12.5}.
 */
package com.evdatro.android.hundun.dto;

@Deprecated
public final class Amount {
    public final double value;

    /**
     * The private constructor forces every instance through create.
     */
    private Amount(double value) {
        this.value = value;
    }

    public static Amount create(final double value) {
        return new Amount(value);
    }

    @Override
    public String toString() {
        return "Amount{" + "value=" + value + '}';
    }
}
