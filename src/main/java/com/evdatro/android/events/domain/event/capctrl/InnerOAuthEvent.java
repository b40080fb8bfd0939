package com.evdatro.android.events.domain.event.capctrl;

/**
 * Asks to authorize an app inside the wallet; oAuthUrl is the authorize URL.
 */
public final class InnerOAuthEvent implements OutDataEvent {
    public final RawData oAuthUrl;

    public InnerOAuthEvent(RawData oAuthUrl) {
        this.oAuthUrl = oAuthUrl;
    }

    @Override
    public String toString() {
        return "InnerOAuthEvent{oAuthUrl=" + oAuthUrl + "}";
    }
}
