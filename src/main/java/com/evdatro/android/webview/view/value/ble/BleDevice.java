package com.evdatro.android.webview.view.value.ble;

/**
 * A Bluetooth device found by a scan, as the page receives it.
 */
public class BleDevice {
    public final String address;

    public BleDevice(String address) {
        this.address = address;
    }
}
