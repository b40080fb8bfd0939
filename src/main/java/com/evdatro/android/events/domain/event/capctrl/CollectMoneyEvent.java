package com.evdatro.android.events.domain.event.capctrl;

/**
 * A collect-money QR code was read; qrCodeValue is the whole code.
 */
public final class CollectMoneyEvent implements OutDataEvent {
    public final RawData qrCodeValue;

    public CollectMoneyEvent(RawData qrCodeValue) {
        this.qrCodeValue = qrCodeValue;
    }

    @Override
    public String toString() {
        return "CollectMoneyEvent{qrCodeValue=" + qrCodeValue + "}";
    }
}
