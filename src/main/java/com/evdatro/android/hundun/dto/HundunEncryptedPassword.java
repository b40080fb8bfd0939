package com.evdatro.android.hundun.dto;

/**
 * Immutable wrapper for an encrypted password string; create stores the value exactly as given.
 */
public final class HundunEncryptedPassword {

    public final String value;

    private HundunEncryptedPassword(String value) {
        this.value = value;
    }

    public static HundunEncryptedPassword create(String value) {
        return new HundunEncryptedPassword(value);
    }

}
