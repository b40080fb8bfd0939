/*
 * Upgrade kinds, forced or common, each exposing its uppercase string through value().
 */
package com.evdatro.android.guard.domain.value;

public enum VersionUpgrade {
    FORCED("FORCED"),
    COMMON("COMMON");

    private String value;

    VersionUpgrade(String value) {
        this.value = value;
    }

    public String value() {
        return value;
    }

}
