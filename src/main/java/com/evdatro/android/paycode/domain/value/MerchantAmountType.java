/*
 * Merchant amount types; the single constant carries a type string equal to its name.
 */
package com.evdatro.android.paycode.domain.value;

public enum MerchantAmountType {
    FixedAmountNoTips("FixedAmountNoTips"),
    ;
    public String type;
    MerchantAmountType(String type) {
        this.type = type;
    }
}
