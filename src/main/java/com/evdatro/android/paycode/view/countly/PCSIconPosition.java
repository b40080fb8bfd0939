/*
 * Wraps the free-text icon label that logEvent sends as the icon position.
 */
package com.evdatro.android.paycode.view.countly;

public class PCSIconPosition {
    public String iconPosition;

    public PCSIconPosition(String iconPosition) {
        this.iconPosition = iconPosition;
    }
}
