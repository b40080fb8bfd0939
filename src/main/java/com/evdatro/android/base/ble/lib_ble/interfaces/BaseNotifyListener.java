package com.evdatro.android.base.ble.lib_ble.interfaces;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattService;

import com.evdatro.android.base.ble.lib_ble.bean.CharacteristicValues;

import java.util.List;

/**
 * Receivers of the BLE engine's reports (BikeBle.dealtListener hands each report to the listener
 * kind it is for).
 */
public interface BaseNotifyListener {

    /**
     * Scanning, connection and set-up of a device.
     */
    interface DeviceListener extends BaseNotifyListener {
        void onDeviceScanner(BluetoothDevice device);

        void onDeviceScanner(List<BluetoothDevice> devices);

        void onDeviceConnectState(boolean connectState, Object tag);

        void onDeviceServiceDiscover(List<BluetoothGattService> deviceServices, Object tag);

        void onDeviceRegister(boolean registerState, Object tag);
    }

    /**
     * Data to and from a registered device.
     */
    interface DeviceDataListener extends BaseNotifyListener {
        void onDeviceWriteState(boolean writeState, Object tag);

        void onDeviceReadMessage(CharacteristicValues values, Object tag);

        void onDeviceNotifyMessage(CharacteristicValues values, Object tag);
    }
}
