/*
 * The two transfer roles, each storing a string equal to its constant name.
 */
package com.evdatro.android.crypto.domain.value.transfer;

public enum TransferRole {
    PAYEE("PAYEE"),
    PAYER("PAYER");

    public String role;
    TransferRole(String role){
        this.role=role;
    }

}
