/*
 * Wraps an event link string as a BaseValue. with() throws NullPointerException on null, and
 * MarketingRedPacketEvent holds the result as eventUrl.
 */
package com.evdatro.android.cashdesk.domain.value.result;

import com.evdatro.android.modeling.domain.value.BaseValue;

import java.util.Objects;

public final class EventUrl extends BaseValue<String> {

    protected EventUrl(String value) {
        super(value);
    }

    public static EventUrl with(String value) {
        Objects.requireNonNull(value, "event url can't be null");
        return new EventUrl(value);
    }
}
