/*
 * Wraps a session string as a value whose toString shows at most its first five characters.
 */
package com.evdatro.android.rskmon.domain.value;

import com.evdatro.android.modeling.domain.value.BaseValue;

import java.util.Objects;

public final class AliSessionID extends BaseValue<String> {
    public AliSessionID(String value) {
        super(value);
    }

    public static AliSessionID with(String value) {
        Objects.requireNonNull(value, "SessionID value should not be null");
        return new AliSessionID(value);
    }

    @Override
    public String toString() {
        // Example: "abcdefgh" prints AliSessionID(abcde***); five characters or fewer print none
        // of the value.
        if (value.length() > 5) return "AliSessionID(" + value.substring(0, 5) + "***)";
        return "AliSessionID(***)";
    }
}
