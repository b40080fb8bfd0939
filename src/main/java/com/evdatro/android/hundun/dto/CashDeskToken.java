/*
 * Wraps a cash desk token string; create() is the only entry point and validates nothing.
 */
package com.evdatro.android.hundun.dto;

public final class CashDeskToken {
    public final String value;

    private CashDeskToken(String value) {
        this.value = value;
    }

    public static CashDeskToken create(String value) {
        return new CashDeskToken(value);
    }
}
