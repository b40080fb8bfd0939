package com.evdatro.android.events.domain.event.capctrl;

/**
 * Asks to open the add-money screen.
 */
public final class OpenAddMoneyEvent implements OutDataEvent {
    @Override
    public String toString() {
        return getClass().getSimpleName();
    }
}
