package com.evdatro.android.events.domain.event.capctrl;

import com.evdatro.android.modeling.domain.value.BaseValue;

/**
 * An event that CapCtrl makes from outside data (a scanned code, a link) and publishes on EVBus.
 */
public interface OutDataEvent {

    /**
     * The outside data as it came in.
     */
    final class RawData extends BaseValue<String> {
        private RawData(String value) {
            super(value);
        }

        public static RawData with(String value) {
            return new RawData(value);
        }
    }
}
