package com.evdatro.android.events.domain.event.capctrl;

/**
 * Asks to open the account screen.
 */
public final class OpenAccountEvent implements OutDataEvent {
    @Override
    public String toString() {
        return getClass().getSimpleName();
    }
}
