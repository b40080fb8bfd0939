/*
 * Deprecated states, each paired with the status string getStatus returns; NO_KYC and ALLFINISH
 * differ from their strings.
 */
package com.evdatro.android.payment.kyc.api;

@Deprecated
public enum KycState {
    NO_KYC("NON_KYC"),
    C_KYC("C_KYC"),
    PASSPORT("PASSPORT"),
    ALLFINISH("KYC_FINISH");
    
    private String value;

    KycState(String value) {
        this.value = value;
    }

    public String getStatus() {
        return this.value;
    }
}
