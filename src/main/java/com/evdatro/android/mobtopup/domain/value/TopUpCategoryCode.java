/*
 * Maps each top-up category to a code string, which the constructor stores per constant and
 * getValue returns.
 */
package com.evdatro.android.mobtopup.domain.value;

public enum TopUpCategoryCode {
    RECHARGE("000100010001"),
    DATABUNDLE("000100010001");

    TopUpCategoryCode(String value) {
        this.value = value;
    }

    String value;

    public String getValue() {
        return value;
    }
}
