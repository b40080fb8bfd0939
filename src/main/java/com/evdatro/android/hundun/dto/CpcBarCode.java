package com.evdatro.android.hundun.dto;

/**
 * Immutable barcode string wrapper, created only through create, which does no validation.
 */
public final class CpcBarCode {
    public final String value;

    private CpcBarCode(String value) {
        this.value = value;
    }

    public static CpcBarCode create(String value) {
        return new CpcBarCode(value);
    }
}
