package com.evdatro.android.hundun.dto;

/**
 * The device's connectivity as told to the native runtime.
 */
public enum NetworkStatus {
    ON("ON"),
    OFF("OFF");

    public final String status;

    NetworkStatus(String status) {
        this.status = status;
    }
}
