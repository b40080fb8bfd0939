/*
 * A VerifyType whose authKind is "CVV" and whose isCVV returns true.
 */
package com.evdatro.android.cashdesk.domain.value.verify;

public class CVV extends VerifyType {

    public CVV() {
        super("CVV");
    }

    @Override
    public boolean isCVV() {
        return true;
    }
}
