package com.evdatro.android.events.domain.event.capctrl;

/**
 * Asks to start the KYC flow.
 */
public final class KYCInitEvent implements OutDataEvent {
    @Override
    public String toString() {
        return getClass().getSimpleName();
    }
}
