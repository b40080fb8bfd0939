/*
 * A response carrying one flag that tells whether an SVA exists.
 */
package com.evdatro.android.payment.wallet.domain.values.fab;

public class FABExsitResp {
    public boolean svaExist;
}
