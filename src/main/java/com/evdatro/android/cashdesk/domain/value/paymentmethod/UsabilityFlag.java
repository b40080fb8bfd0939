/*
 * Usability codes, each carrying the string it is parsed from.
 */
package com.evdatro.android.cashdesk.domain.value.paymentmethod;

public enum UsabilityFlag {
    USABLE("Y"),
    UNUSABLE("N"),
    UPGRADE("U"),
    UNKNOW("UNKNOW");

    UsabilityFlag(String value) {
        this.value = value;
    }

    public final String value;

    /**
     * Checks the constants in declaration order and ignores case, so "u" gives UPGRADE. Null or
     * unmatched input gives UNKNOW.
     */
    public static UsabilityFlag with(String flag) {
        for (UsabilityFlag x : UsabilityFlag.values()) {
            if (x.value.equalsIgnoreCase(flag)) {
                return x;
            }
        }
        return UNKNOW;
    }
}
