/*
 * Card networks keyed by numeric string codes, each with a display name; with() normalizes its
 * input by numeric parsing before matching.
 */
package com.evdatro.android.cashdesk.domain.value.paymentmethod;

/**
 * card type
 */
public enum CardOrg {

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

    CardOrg(String code, String value) {
        this.code = code;
        this.value = value;
    }

    public static CardOrg with(String code) {
        // Parsing as Double and truncating lets "1.0", "1.9" or " 1 " match VISA; null or
        // non-numeric input throws, and unmatched numbers such as "12" fall through to Other.
        code = "" + Double.valueOf(code).intValue();
        for (CardOrg co : CardOrg.values()) {
            if (co.code.equalsIgnoreCase(code)) {
                return co;
            }
        }
        return Other;
    }
}
