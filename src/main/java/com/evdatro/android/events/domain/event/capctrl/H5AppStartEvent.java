package com.evdatro.android.events.domain.event.capctrl;

/**
 * Asks to open a web page in the wallet's web view.
 */
public final class H5AppStartEvent implements OutDataEvent {
    public final String url;

    public H5AppStartEvent(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "H5AppStartEvent{url=" + url + "}";
    }
}
