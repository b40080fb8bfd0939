package com.evdatro.android.events.domain.event.capctrl;

/**
 * Asks to open the forgotten-password flow.
 */
public final class OpenForgetPwdEvent {
    @Override
    public String toString() {
        return getClass().getSimpleName();
    }
}
