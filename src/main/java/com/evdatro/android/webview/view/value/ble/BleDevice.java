package com.evdatro.android.webview.view.value.ble;

/**
 * A Bluetooth device found by a scan, as the page receives it: its address and name.
 */
public class BleDevice {
    public final String address;
    /**
     * May stay null: not every device has a name.
     */
    public String deviceName;

    public BleDevice(String address) {
        this.address = address;
    }
}
