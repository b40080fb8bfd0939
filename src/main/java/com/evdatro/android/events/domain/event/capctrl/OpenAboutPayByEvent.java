package com.evdatro.android.events.domain.event.capctrl;

/**
 * Asks to open the about screen.
 */
public final class OpenAboutPayByEvent implements OutDataEvent {
    @Override
    public String toString() {
        return getClass().getSimpleName();
    }
}
