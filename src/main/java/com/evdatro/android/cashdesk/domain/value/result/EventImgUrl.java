/*
 * Wraps an event image URL string as a BaseValue. with() throws NullPointerException on null, and
 * MarketingRedPacketEvent stores the result as resourceUrl.
 */
package com.evdatro.android.cashdesk.domain.value.result;

import com.evdatro.android.modeling.domain.value.BaseValue;

import java.util.Objects;

public final class EventImgUrl extends BaseValue<String> {

    protected EventImgUrl(String value) {
        super(value);
    }

    public static EventImgUrl with(String value) {
        Objects.requireNonNull(value, "image url can't be null");
        return new EventImgUrl(value);
    }
}
