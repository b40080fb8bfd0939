package com.evdatro.android.events.domain.event.capctrl;

/**
 * Asks to open the e-ATM screen.
 */
public final class OpenEATMEvent implements OutDataEvent {
    @Override
    public String toString() {
        return getClass().getSimpleName();
    }
}
