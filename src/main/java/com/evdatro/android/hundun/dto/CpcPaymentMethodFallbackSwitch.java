package com.evdatro.android.hundun.dto;

/**
 * Two-state switch whose value method supplies the upper-case wire strings ON and OFF.
 */
public enum CpcPaymentMethodFallbackSwitch {
    On,
    Off;

    public static CpcPaymentMethodFallbackSwitch on() {
        return On;
    }

    public static CpcPaymentMethodFallbackSwitch off() {
        return Off;
    }

    public String value() {
        switch (this) {
            case On:
                return "ON";
            case Off:
                return "OFF";
        }

        // Java does not treat an enum switch without default as exhaustive, so a return is still
        // required after it; because it is OFF, any unlisted case falls back to OFF.
        return "OFF";
    }
}
