package com.evdatro.android.base.ble.lib_ble;

public final class R {
    private R() {
    }
}
