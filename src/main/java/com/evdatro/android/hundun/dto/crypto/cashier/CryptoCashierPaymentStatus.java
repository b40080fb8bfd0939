/*
 * Lists three payment states, and each constant carries its own name as a string in status.
 */
package com.evdatro.android.hundun.dto.crypto.cashier;

public enum CryptoCashierPaymentStatus {
    CREATED("CREATED"), PAID("PAID"), FAILURE("FAILURE");
    public String status;

    CryptoCashierPaymentStatus(String status) {
        this.status = status;
    }
}
