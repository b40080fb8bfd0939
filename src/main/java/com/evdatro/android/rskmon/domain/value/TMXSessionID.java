/*
 * Non-null wrapper for a session identifier string, built only through with, whose toString masks
 * the value so log output stays short.
 */
package com.evdatro.android.rskmon.domain.value;

import com.evdatro.android.modeling.domain.value.BaseValue;

import java.util.Objects;

/**
 * Risk SessionID
 */
public final class TMXSessionID extends BaseValue<String> {
    private TMXSessionID(String value) {
        super(value);
    }

    public static TMXSessionID with(String value) {
        Objects.requireNonNull(value, "SessionID value should not be null");
        return new TMXSessionID(value);
    }


    @Override
    public String toString() {
        // Interception of strings. Prevent excessive display.
        if (this.value.length() > 5) {
            return "TMXSessionID(" + this.value.substring(0, 5) + "***)";
        } else {
            return "TMXSessionID(***)";
        }
    }
}
