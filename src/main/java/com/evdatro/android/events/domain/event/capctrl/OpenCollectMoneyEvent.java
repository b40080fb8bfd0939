package com.evdatro.android.events.domain.event.capctrl;

/**
 * Asks to open the collect-money screen.
 */
public final class OpenCollectMoneyEvent implements OutDataEvent {
    @Override
    public String toString() {
        return getClass().getSimpleName();
    }
}
