package com.evdatro.android.events.domain.event.capctrl;

/**
 * Asks to open the transfer screen.
 */
public final class OpenTransferEvent implements OutDataEvent {
    @Override
    public String toString() {
        return getClass().getSimpleName();
    }
}
