/*
 * Holds the type, display name and redirect URL of a confirm-payment action as public final
 * fields, set once by the constructor with no null checks.
 */
package com.evdatro.android.cashdesk.domain.value.order;

public class ConfirmPayAction {

    public final String type;
    public final String showName;
    public final String redirectUrl;

    public ConfirmPayAction(String type, String showName, String redirectUrl) {
        this.type = type;
        this.showName = showName;
        this.redirectUrl = redirectUrl;
    }
}
