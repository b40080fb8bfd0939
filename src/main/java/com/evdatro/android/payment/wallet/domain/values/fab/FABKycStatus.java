/*
 * A holder for one flag marking whether KYC info changed, given at construction.
 */
package com.evdatro.android.payment.wallet.domain.values.fab;

public class FABKycStatus {
    public boolean kycInfoChanged;

    public FABKycStatus(boolean kycInfoChanged) {
        this.kycInfoChanged = kycInfoChanged;
    }
}
