package com.evdatro.android.hundun.dto;

/**
 * Immutable string wrapper for a PCC final value, created through create without any check.
 */
public final class PCCFinal {

    public final String value;

    private PCCFinal(String value) {
        this.value = value;
    }


    public static PCCFinal create(final String value) {
        return new PCCFinal(value);
    }
}
