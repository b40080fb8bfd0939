/*
 * Pairs each of five status constants with the string code getStatus() returns; for example,
 * KYC_STATUS_FULL_KYC maps to FULL_KYC.
 */
package com.evdatro.android.kyc.domain.value;

public enum KycStatus {
    KYC_STATUS_FINISH("KYC_FINISH"),
    KYC_STATUS_E_KYC("E_KYC"),
    KYC_STATUS_FULL_KYC("FULL_KYC"),
    KYC_STATUS_VIP_KYC("VIP_KYC"),
    KYC_STATUS_EXPIRED_KYC("EXPIRED_KYC");

    private String status;

    KycStatus(String status) {
        this.status = status;
    }

    public String getStatus(){
        return status;
    }
}
