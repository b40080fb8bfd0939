package com.evdatro.android.env.domain.value;

/**
 * Wraps the channel the host app was distributed through, as the host sets it.
 */
public final class HostAppChannel {
    public final String value;

    HostAppChannel(String value) {
        this.value = value;
    }

    public static HostAppChannel with(String value) {
        return new HostAppChannel(value);
    }
}
