/*
 * Holds a payment fee as an immutable double; toString prints it as Fee{value=...}.
 */
package com.evdatro.android.hundun.dto;

/**
 * The fee of a payment.
 */
public final class Fee {
    public final double value;

    private Fee(double value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return "Fee{" + "value=" + value + '}';
    }
}
