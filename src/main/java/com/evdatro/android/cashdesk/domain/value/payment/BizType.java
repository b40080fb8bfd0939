/*
 * Business kinds keyed by code string and resolved case-insensitively by with().
 */
package com.evdatro.android.cashdesk.domain.value.payment;

public enum BizType {

    DEPOSIT("DEPOSIT"),
    PAY("PAY"),
    WITHDRAW("WITHDRAW"),
    TRANSFER("TRANSFER");

    public final String value;

    BizType(String code) {
        this.value = code;
    }

    public static BizType with(String x) {
        for (BizType t : BizType.values()) {
            if (t.value.equalsIgnoreCase(x)) {
                return t;
            }
        }
        // Input that matches no code, including null, falls back to PAY instead of failing.
        return PAY;
    }
}
