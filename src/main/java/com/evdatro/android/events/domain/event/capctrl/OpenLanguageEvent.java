package com.evdatro.android.events.domain.event.capctrl;

/**
 * Asks to open the language settings.
 */
public final class OpenLanguageEvent implements OutDataEvent {
    @Override
    public String toString() {
        return getClass().getSimpleName();
    }
}
