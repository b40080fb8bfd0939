package com.evdatro.android.hundun.dto;

/**
 * Salt-key wrapper whose value storage is inherited from BaseValue, built through the with
 * factory.
 */
public final class HundunSaltKey extends BaseValue<String> {

    protected HundunSaltKey(String value) {
        super(value);
    }

    public static HundunSaltKey with(String value) {
        return new HundunSaltKey(value);
    }
}
