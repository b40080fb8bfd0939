package com.evdatro.android.hundun.dto;

/**
 * Immutable wrapper for an EMVCo code string, created through create.
 */
public final class EMVCoCode {

    public final String value;

    private EMVCoCode(String value) {
        this.value = value;
    }

    public static EMVCoCode create(String value) {
        return new EMVCoCode(value);
    }
}
