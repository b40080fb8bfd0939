/*
 * Wraps a user identifier string and masks it when printed.
 */
package com.evdatro.android.fullsdk;

import com.evdatro.android.modeling.domain.value.BaseValue;

public final class Uid extends BaseValue<String> {

    protected Uid(String s) {
        super(s);
    }

    public static Uid with(String s) {
        return new Uid(s);
    }

    @Override
    public String toString() {
        // For example, "abcdef12" prints as "UID(ab***12)", and any value shorter than 6
        // characters prints as "UID(***)".
        if (value.length() < 6) {
            return "UID(***)";
        }
        return "UID(" + value.substring(0, 2) + "***" + value.substring(value.length() - 2) + ")";
    }
}
