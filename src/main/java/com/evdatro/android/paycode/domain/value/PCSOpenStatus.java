/*
 * Open states, each tied to a string code, with with() mapping a code back to its constant.
 */
package com.evdatro.android.paycode.domain.value;

import com.evdatro.android.unbreakable.Option;

import java.util.Objects;

public enum PCSOpenStatus {
    NotOpened("0"),
    Opened("1"),
    PCSKExpired("2"),
    Closed("-1"),
    ;
    public final String value;
    PCSOpenStatus(String value) {
        this.value = value;
    }

    /**
     * Scans values() and returns the first constant whose code equals the argument; a null code or
     * an unknown code such as "3" matches nothing and gives Option.none().
     */
    public static Option<PCSOpenStatus> with(
            String value
    ) {
        Objects.requireNonNull("PCSOpenStatus value should not be null");
        for (PCSOpenStatus status :PCSOpenStatus.values()) {
            if (status.value.equals(value)) return Option.lift(status);
        }
        return Option.none();
    }
}
