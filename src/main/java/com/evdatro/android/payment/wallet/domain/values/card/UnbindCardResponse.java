/*
 * An unbind response carrying a result string, an unbind token and an IdentifyHint object.
 */
package com.evdatro.android.payment.wallet.domain.values.card;

import com.evdatro.android.rskidf.common.domain.value.IdentifyHint;

public class UnbindCardResponse {
    /**
     * result : SU
     */
    public IdentifyHint identifyHint;
    public String result;
    public String unbindToken;

}
