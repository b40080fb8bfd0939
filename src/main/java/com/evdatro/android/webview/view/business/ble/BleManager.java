/*
 * Wraps the BikeBle library's static Bluetooth calls behind one shared instance. getInstance
 * stores the application context and then builds the instance, and the constructor reads the
 * Bluetooth adapter from that stored context, so the context has to be set first. Writes are not
 * sent here: each one becomes a NotifyMessage with a code and the device address as its tag,
 * posted through EventManager. connectBleDevice starts the library's service itself if it is not
 * running.
 */
package com.evdatro.android.webview.view.business.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.util.Log;

import com.evdatro.android.base.ble.lib_ble.BikeBle;
import com.evdatro.android.base.ble.lib_ble.bean.NotifyMessage;
import com.evdatro.android.base.ble.lib_ble.interfaces.BaseNotifyListener;
import com.evdatro.android.base.ble.lib_ble.manager.EventManager;

public class BleManager {
    private static final String TAG = "Lib_WebView_BleManager";

    private BluetoothAdapter bluetoothAdapter;
    private BikeBle bikeBle = null;
    private static Context mContext;
    private static BleManager manager;

    /**
     * Reads mContext, which getInstance assigns just before calling this; the adapter stays null
     * on hardware without Bluetooth, and bleIsEnable checks for that.
     */
    private BleManager() {
        BluetoothManager bluetoothManager = (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
        bluetoothAdapter = bluetoothManager.getAdapter();

        bikeBle = new BikeBle();
    }

    public static BleManager getInstance(Context context) {
        // Runs on every call, even when the instance already exists; keeping the application
        // context means the static field never holds an Activity.
        mContext = context.getApplicationContext();
        if (manager == null)
            manager = new BleManager();

        return manager;
    }

    public boolean bleIsEnable(Context context) {
        // A null adapter means the device has no Bluetooth, so this reports false instead of
        // throwing.
        if (bluetoothAdapter == null) {
            Log.e(TAG, "不支持蓝牙");
            return false;
        } else {
            return bluetoothAdapter.isEnabled();
        }
    }

    public boolean bleIsRunning(Context context) {
        return BikeBle.runing(context);
    }

    public void startBleService(Context context) {
        BikeBle.blueStartService(context);
    }

    public void stopBleService(Context context) {
        BikeBle.blueStopService(context);
    }

    public void connectBleDevice(Context context, String address) {
        // Connecting needs the service, so it is started first when BikeBle.runing reports it is
        // not running.
        if (!bleIsRunning(context))
            BikeBle.blueStartService(context);

        // The same address string is passed for both arguments.
        BikeBle.blueConnectDevice(address, address);
    }

    public void write2Ble(String data, String address) {
        // Null data is only logged and nothing is posted, so the caller gets no error back.
        if (data == null) {
            Log.e(TAG, "write2Ble fail, data is null");
            return;
        }

        // Nothing is written directly; the message carries code 188, the payload and the address
        // as its tag, and whoever receives it from EventManager does the write.
        NotifyMessage notifyMessage = NotifyMessage.newInstance().setCode(188).setData(data).setTag(address);
        EventManager.recePost(notifyMessage);
    }

    public void writeHex2Ble(String data, String address) {
        if (data == null) {
            Log.e(TAG, "writeHex2Ble fail, data is null");
            return;
        }

        // Identical to write2Ble except for code 185.
        NotifyMessage notifyMessage = NotifyMessage.newInstance().setCode(185).setData(data).setTag(address);
        EventManager.recePost(notifyMessage);
    }

    public void handleNotification(BaseNotifyListener notifyListener, NotifyMessage notifyMessage) {
        BikeBle.dealtListener(notifyListener, notifyMessage);
    }

    public void startScanDevice() {
        BikeBle.blueStartScaner();
    }

    public void stopScanDevice() {
        BikeBle.blueStopScaner();
    }
}
