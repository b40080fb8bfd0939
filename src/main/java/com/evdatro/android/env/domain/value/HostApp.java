/*
 * Holds a host application identifier string. The with factory is the public way to build one, and
 * null is stored unchecked.
 */
package com.evdatro.android.env.domain.value;

public final class HostApp {
    public final String value;

    HostApp(String value) {
        this.value = value;
    }

    public static HostApp with(String value) {
        return new HostApp(value);
    }
}
