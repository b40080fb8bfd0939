package com.evdatro.android.hundun.dto;

/**
 * Immutable currency code string wrapper, created through create; toString renders USD as
 * CurrencyCode{value='USD'}.
 */
public final class CurrencyCode {

    public final String value;

    private CurrencyCode(String value) {
        this.value = value;
    }

    public static CurrencyCode create(String value) {
        return new CurrencyCode(value);
    }

    @Override
    public String toString() {
        return "CurrencyCode{" + "value='" + value + '\'' + '}';
    }
}
