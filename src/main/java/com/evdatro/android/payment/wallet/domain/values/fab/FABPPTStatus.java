/*
 * A holder for one SVA upgrade flag, given at construction and left mutable.
 */
package com.evdatro.android.payment.wallet.domain.values.fab;

public class FABPPTStatus {
    public boolean svaUpgrade;

    public FABPPTStatus(boolean svaUpgrade) {
        this.svaUpgrade = svaUpgrade;
    }
}
