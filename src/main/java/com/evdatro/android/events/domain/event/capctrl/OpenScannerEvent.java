package com.evdatro.android.events.domain.event.capctrl;

/**
 * Asks to open the scanner from the screen given as context.
 */
public final class OpenScannerEvent implements OutDataEvent {
    public final Object context;

    private OpenScannerEvent(Object context) {
        this.context = context;
    }

    public static OpenScannerEvent inContext(Object context) {
        return new OpenScannerEvent(context);
    }

    @Override
    public String toString() {
        return "OpenScannerEvent{context=" + context + "}";
    }
}
