package com.evdatro.android.hundun.dto;

/**
 * Two modes; value() returns true only for Online.
 */
public enum PCCFinalMode {
    Online,
    Offline;

    public boolean value() {
        return this == Online;
    }
}
