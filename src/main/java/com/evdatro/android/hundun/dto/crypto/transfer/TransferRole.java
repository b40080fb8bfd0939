/*
 * Two constants whose role string equals the constant's own name.
 */
package com.evdatro.android.hundun.dto.crypto.transfer;

public enum TransferRole {

    PAYEE("PAYEE"), PAYER("PAYER");

    public String role;

    TransferRole(String role) {
        this.role = role;
    }
}
