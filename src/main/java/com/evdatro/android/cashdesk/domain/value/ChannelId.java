/*
 * Integer channel identifier value that refuses null.
 */
package com.evdatro.android.cashdesk.domain.value;

import com.evdatro.android.modeling.domain.value.BaseValue;

import java.util.Objects;

public final class ChannelId extends BaseValue<Integer> {
    private ChannelId(Integer value) {
        super(value);
    }

    /**
     * The constructor is private, so this is the only way in, and every ChannelId holds a non-null
     * Integer.
     */
    public static ChannelId with(Integer value) {
        Objects.requireNonNull(value, "channelId value should not be null");
        return new ChannelId(value);
    }
}
