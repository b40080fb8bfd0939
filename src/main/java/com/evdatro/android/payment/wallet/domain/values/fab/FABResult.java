/*
 * An immutable result holding card number, SVA status, type and customer status strings plus an
 * expire-risk flag. The constructor fixes all of them in its parameter order.
 */
package com.evdatro.android.payment.wallet.domain.values.fab;

public class FABResult {
    public final String cardNo;
    public final String svaStatus;
    public final boolean expireRisk;
    public final String svaType;
    public final String svaCustomerStatus;

    public FABResult(String cardNo, String svaStatus, boolean expireRisk, String svaType, String svaCustomerStatus) {
        this.cardNo = cardNo;
        this.svaStatus = svaStatus;
        this.expireRisk = expireRisk;
        this.svaType = svaType;
        this.svaCustomerStatus = svaCustomerStatus;
    }
}
