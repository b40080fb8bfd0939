/*
 * Order history directions, each paired with a string such as Buy&Sell for BUYANDSELL.
 */
package com.evdatro.android.hundun.dto.crypto;

public enum OrderDirection {
    ALL("All"),
    BUY("Buy"),
    SELL("Sell"),
    BUYANDSELL("Buy&Sell"),
    WITHDRAW("Withdraw"),
    ;


    public String value;

    OrderDirection(String value) {
        this.value = value;
    }
}
