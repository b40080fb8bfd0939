package com.evdatro.android.webview.view.value.ble;

/**
 * sendBluetoothData: the hex string to write to the connected device.
 */
public class BleData {
    public String data;
}
