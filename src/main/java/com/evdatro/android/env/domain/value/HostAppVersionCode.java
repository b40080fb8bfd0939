/*
 * Wraps the host app's integer version code from AppUtils. As a primitive int it can never be
 * null.
 */
package com.evdatro.android.env.domain.value;

public final class HostAppVersionCode {
    public final int value;

    HostAppVersionCode(int value) {
        this.value = value;
    }

    public static HostAppVersionCode with(int value) {
        return new HostAppVersionCode(value);
    }
}
