/*
 * Holds a device ID string. Only the with factory rejects null, while the public constructor
 * stores whatever it is given.
 */
package com.evdatro.android.env.domain.value;

import java.util.Objects;

public final class DeviceID {
    public final String value;

    public DeviceID(String value) {
        this.value = value;
    }

    public static DeviceID with(String value) {
        Objects.requireNonNull(value, "DeviceID.value should not be null");
        return new DeviceID(value);
    }
}
