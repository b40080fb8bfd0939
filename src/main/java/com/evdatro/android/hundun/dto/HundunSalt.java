package com.evdatro.android.hundun.dto;

/**
 * Immutable salt string wrapper, created through create, which stores the value as given.
 */
public final class HundunSalt {

    public final String value;

    private HundunSalt(String value) {
        this.value = value;
    }

    public static HundunSalt create(String value) {
        return new HundunSalt(value);
    }
}
