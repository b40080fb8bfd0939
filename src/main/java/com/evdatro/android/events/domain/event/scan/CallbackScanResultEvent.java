package com.evdatro.android.events.domain.event.scan;

import com.evdatro.android.unbreakable.Satan;

/**
 * Asks that the next scan result be handed to callback instead of being processed.
 */
public final class CallbackScanResultEvent {
    public final Satan<String> callback;

    public CallbackScanResultEvent(Satan<String> callback) {
        this.callback = callback;
    }

    @Override
    public String toString() {
        return "CallbackScanResultEvent{callback=" + callback + "}";
    }
}
