/*
 * Lists order types, each carrying the string it matches.
 */
package com.evdatro.android.cashdesk.domain.value.result;

public enum OrderType {
    DEPOSIT("DEPOSIT"),
    TRADE("TRADE"),
    FUNDOUT("FUNDOUT"),
    // Buy with GP
    GREENPOINT("GREEN_POINT");


    private OrderType(String value) {
        this.value = value;
    }

    public static OrderType with(String x) {
        for (OrderType t : values()) {
            if (t.value.equalsIgnoreCase(x)) {
                return t;
            }
        }
        // Unknown or null input falls back to TRADE. For example, "green_point" gives GREENPOINT,
        // but "GREENPOINT" gives TRADE.
        return TRADE;
    }

    public final String value;
}
