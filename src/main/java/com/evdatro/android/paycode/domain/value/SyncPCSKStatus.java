/*
 * Maps a status string to Success ("1") or Failed ("0").
 */
package com.evdatro.android.paycode.domain.value;

import com.evdatro.android.unbreakable.Option;

public enum SyncPCSKStatus {
    Success("1"), Failed("0");
    public final String value;

    SyncPCSKStatus(String value) {
        this.value = value;
    }

    /**
     * Scans the constants for an exact match. Any other string, including null, gives
     * Option.none(); for example, "2" gives none.
     */
    public static Option<SyncPCSKStatus> with(final String value) {
        for (SyncPCSKStatus e : values()) {
            if (e.value.equals(value)) {
                return Option.lift(e);
            }
        }
        return Option.none();
    }
}
