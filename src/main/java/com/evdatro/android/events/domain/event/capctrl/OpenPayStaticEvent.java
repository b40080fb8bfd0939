package com.evdatro.android.events.domain.event.capctrl;

import com.evdatro.android.modeling.domain.value.BaseValue;

/**
 * Asks to pay to a static code; the value is the native://sdk/sdk/pay/static link as it came in.
 */
public final class OpenPayStaticEvent extends BaseValue<OutDataEvent.RawData> implements OutDataEvent {
    private OpenPayStaticEvent(RawData value) {
        super(value);
    }

    public static OpenPayStaticEvent with(RawData rawData) {
        return new OpenPayStaticEvent(rawData);
    }
}
