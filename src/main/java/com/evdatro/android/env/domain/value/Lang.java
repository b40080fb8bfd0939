/*
 * Holds a language string. The public with factory stores it unchanged.
 */
package com.evdatro.android.env.domain.value;

public final class Lang {
    public final String value;

    Lang(String value) {
        this.value = value;
    }

    public static Lang with(String value) {
        return new Lang(value);
    }
}
