/*
 * A response holding a single result string for an advance unbind step.
 */
package com.evdatro.android.payment.wallet.domain.values.card;

public class UnBindCardAdvanceResp {
    /**
     * result : CAN
     */

    public String result;
}
