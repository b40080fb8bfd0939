package com.evdatro.android.events.domain.event.capctrl;

/**
 * A pay-order QR code was read: ft is its order token, rawData the whole code.
 */
public final class PayOrderEvent implements OutDataEvent {
    public final String ft;
    public final RawData rawData;

    public PayOrderEvent(String ft, RawData rawData) {
        this.ft = ft;
        this.rawData = rawData;
    }

    @Override
    public String toString() {
        return "PayOrderEvent{ft=" + ft + ", rawData=" + rawData + "}";
    }
}
