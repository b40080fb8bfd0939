package com.evdatro.android.events.domain.event.capctrl;

/**
 * A scan-to-login QR code was read; qrCodeValue is the whole code.
 */
public final class Scan2LoginEvent implements OutDataEvent {
    public final RawData qrCodeValue;

    public Scan2LoginEvent(RawData qrCodeValue) {
        this.qrCodeValue = qrCodeValue;
    }

    @Override
    public String toString() {
        return "Scan2LoginEvent{qrCodeValue=" + qrCodeValue + "}";
    }
}
