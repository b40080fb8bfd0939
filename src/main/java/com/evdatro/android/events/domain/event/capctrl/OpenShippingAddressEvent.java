package com.evdatro.android.events.domain.event.capctrl;

/**
 * Asks to open the shipping address screen.
 */
public final class OpenShippingAddressEvent implements OutDataEvent {
    @Override
    public String toString() {
        return getClass().getSimpleName();
    }
}
