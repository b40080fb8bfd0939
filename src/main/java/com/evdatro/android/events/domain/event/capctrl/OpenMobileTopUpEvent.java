package com.evdatro.android.events.domain.event.capctrl;

/**
 * Asks to open the mobile top-up screen.
 */
public final class OpenMobileTopUpEvent implements OutDataEvent {
    @Override
    public String toString() {
        return getClass().getSimpleName();
    }
}
