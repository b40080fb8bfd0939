package com.evdatro.android.paycode.domain.value;

/**
 * Payment card organization code:
 * 0 Other
 * 1 VISA
 * 2 Mastercard
 * 3 American Express
 * 4 China UnionPay
 * 5 DinersClub
 * 6 JCB
 * 7 Discover
 * 8 RuPay
 * 9 Universal Air Travel Plan
 */
public enum PCSCardOrg {
    Other("0", "Other"),
    VISA("1", "VISA"),
    Master("2", "Master"),
    AmericanExpress("3", "American Express"),
    UnionPay("4", "Union Pay"),
    DinersClub("5", "Diners Club"),
    JCB("6", "JCB"),
    DISCOVER("7", "Discover"),
    RUPAY("8", "RuPay"),
    UATP("9", "Universal Air Travel Plan");

    public final String code;
    public final String value;

    PCSCardOrg(String code, String value) {
        this.code = code;
        this.value = value;
    }

    public static PCSCardOrg with(String code) {
        // Parses as a double and truncates, so "1.0" and "1.9" both match VISA; null or
        // non-numeric input throws.
        String intCode = "" + Double.valueOf(code).intValue();
        for (PCSCardOrg co : values()) {
            if (co.code.equalsIgnoreCase(intCode)) {
                return co;
            }
        }
        // Any other number, such as 10 or -1, falls back to Other.
        return Other;
    }
}
