/*
 * Holds the host application's version string. The public with factory stores it unchanged, null
 * included.
 */
package com.evdatro.android.env.domain.value;

public final class HostAppVersion {
    public final String value;

    HostAppVersion(String value) {
        this.value = value;
    }

    public static HostAppVersion with(String value) {
        return new HostAppVersion(value);
    }
}
