/*
 * Activation states of a remittance account; only ACTIVATED counts as active in isActivate.
 */
package com.evdatro.android.hundun.dto.remittance;

public enum RemittanceAccountStatus {
    ACTIVATED,
    NOT_ACTIVATED,
    ACTIVATE_FAILED,
    NO_KYC,
    EXPIRED_KYC;

    public boolean isActivate() {
        return this == ACTIVATED;
    }
}
