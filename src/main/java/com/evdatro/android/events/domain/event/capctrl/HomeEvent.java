package com.evdatro.android.events.domain.event.capctrl;

/**
 * A home screen item was tapped; url is its target.
 */
public final class HomeEvent {
    public final String url;

    public HomeEvent(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "HomeEvent{url=" + url + "}";
    }
}
