/*
 * Payee verification states: KYC, no KYC, or unregistered.
 */
package com.evdatro.android.transfer.domain.entity.mobile;

public enum PayeeKycStatus {
    KYC("KYC"), NO_KYC("NO_KYC"), UNREGISTERED("UNREGISTERED");

    PayeeKycStatus(String status) {
        this.status = status;
    }

    private String status;

    /**
     * Returns the stored text, which equals the constant's name.
     */
    public String value() {
        return status;
    }
}
