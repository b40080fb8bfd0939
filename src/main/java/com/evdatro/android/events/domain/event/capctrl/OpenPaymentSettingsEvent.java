package com.evdatro.android.events.domain.event.capctrl;

/**
 * Asks to open the payment settings screen.
 */
public final class OpenPaymentSettingsEvent implements OutDataEvent {
    @Override
    public String toString() {
        return getClass().getSimpleName();
    }
}
