/*
 * Wraps the icon position string sent with a wallet analytics event.
 */
package com.evdatro.android.payment.wallet.view.countly;

public class PCSIconPosition {
    public String iconPosition;

    public PCSIconPosition(String iconPosition) {
        this.iconPosition = iconPosition;
    }
}
