/*
 * A request carrying an SVA status string that is public and also reachable through a getter and a
 * setter.
 */
package com.evdatro.android.payment.wallet.domain.values.fab;

public class IdentityItemReq {
    public String svaStatus;

    public String getSvaStatus() {
        return svaStatus;
    }

    public void setSvaStatus(String svaStatus) {
        this.svaStatus = svaStatus;
    }
}
