/*
 * Order directions, each carrying a label. CryptoOrderInfo parcels their ordinals, so constant
 * order matters.
 */
package com.evdatro.android.crypto.domain.value.history;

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
