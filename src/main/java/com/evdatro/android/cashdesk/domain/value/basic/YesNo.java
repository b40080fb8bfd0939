/*
 * Yes/no flag that maps to and from the one-letter codes "Y" and "N".
 */
package com.evdatro.android.cashdesk.domain.value.basic;

public enum YesNo {
    Yes("Y"), No("N");

    public final String value;

    YesNo(String value) {
        this.value = value;
    }


    /**
     * Matching ignores case, so "y" gives Yes; any other text, including null, falls back to No
     * rather than failing.
     */
    public static YesNo with(String value) {
        for (YesNo x : YesNo.values()) {
            if (x.value.equalsIgnoreCase(value)) {
                return x;
            }
        }
        return No;
    }
}
