/*
 * Wraps a host app user's id string, and its toString masks all but the outer characters.
 */
package com.evdatro.android.fullsdk.domain.value;

import com.evdatro.android.modeling.domain.value.BaseValue;

/**
 * UID of {@link HostAppUser}
 *
 */
public final class UID extends BaseValue<String> {

    protected UID(String value) {
        super(value);
    }

    public static UID with(String value) {
        return new UID(value);
    }

    @Override
    public String toString() {
        // Ids under 6 characters show only "***". Longer ones keep two characters at each end, so
        // "u1234567" prints as "UID(u1***67)", and a 6-character id shows 4 of its 6 characters.
        if (value.length() < 6) {
            return "UID(" + "***" + ")";
        } else {
            return "UID(" +
                value.substring(0, 2) +
                "***" +
                value.substring(value.length() - 2) +
                ")";
        }
    }
}
