package com.evdatro.android.events.domain.event.capctrl;

/**
 * Asks to open the set-password screen.
 */
public final class OpenResetPwdEvent {
    @Override
    public String toString() {
        return getClass().getSimpleName();
    }
}
