/*
 * Maps card kinds to short codes, with a lookup that falls back to Unknown instead of failing.
 */
package com.evdatro.android.cashdesk.domain.value.paymentmethod;

public enum CardType {
    Debit("DC"), Credit("CC"), General("GC"),
    Unknown("XXX");

    public final String value;


    CardType(String value) {
        this.value = value;
    }

    /**
     * Scans values() in declaration order and compares without regard to case, so "cc" gives
     * Credit. A null or unmatched input gives Unknown, because equalsIgnoreCase(null) is false.
     */
    public static CardType with(String value) {
        for (CardType x : values()) {
            if (x.value.equalsIgnoreCase(value)) {
                return x;
            }
        }
        return Unknown;
    }
}
