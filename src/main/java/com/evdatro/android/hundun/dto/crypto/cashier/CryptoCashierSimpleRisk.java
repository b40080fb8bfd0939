/*
 * Names two risk outcomes, and each constant carries its own name as a string in type.
 */
package com.evdatro.android.hundun.dto.crypto.cashier;

public enum CryptoCashierSimpleRisk {
    FURTHER_CHECK("FURTHER_CHECK"), GRANTED("GRANTED");
    public String type;

    CryptoCashierSimpleRisk(String type) {
        this.type = type;
    }
}
