/*
 * Lists the two sides of a transfer, each carrying its own name as a string.
 */
package com.evdatro.android.crypto.domain.value;

public enum TransferDirection {
    PAYEE("PAYEE"), PAYER("PAYER");

    public String direction;

    TransferDirection(String direction) {
        this.direction = direction;
    }
}
