/*
 * One static Engine holds all BLE state; the static calls start it lazily and forward to it. A
 * scan runs for at most SCAN_PERIOD, reports each new device once and then the whole list.
 * Connecting a tag replaces any earlier connection under that tag, and service discovery follows a
 * successful connect. register needs discovery to have finished so the service can be found, and
 * writes need register to have found the write characteristic. A step that fails before the
 * Bluetooth stack could call back is reported as false at once.
 */
package com.evdatro.android.base.ble.lib_ble;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.evdatro.android.base.ble.lib_ble.bean.CharacteristicValues;
import com.evdatro.android.base.ble.lib_ble.bean.NotifyMessage;
import com.evdatro.android.base.ble.lib_ble.bean.UUIDMessage;
import com.evdatro.android.base.ble.lib_ble.interfaces.BaseNotifyListener;
import com.evdatro.android.base.ble.lib_ble.manager.EventManager;
import com.evdatro.android.base.ble.lib_ble.utils.HexUtils;
import com.evdatro.android.base.ble.lib_ble.utils.LogUtils;
import com.evdatro.lego.android.base.utils.Utils;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The BLE engine: scans, connects devices (each known by the tag given when connecting), enables
 * notifications on the registered characteristics and writes to them. It reports on the BLE bus
 * (EventManager.servicePost) and takes write requests from it (codes 188, text, and 185, hex,
 * with the device tag); dealtListener hands each report to the right listener call.
 */
public class BikeBle {
    public static boolean DEBUG = false;

    /** Request: write the data (hex text) to the device. */
    public static final int WRITE_HEX = 185;
    /** Request: write the data (text, UTF-8) to the device. */
    public static final int WRITE_TEXT = 188;

    /**
     * Report codes posted on the bus: dealtListener hands 101 to 105 to a DeviceListener and 106
     * to 108 to a DeviceDataListener.
     */
    static final int SCAN_DEVICE = 101;
    static final int SCAN_LIST = 102;
    static final int CONNECT_STATE = 103;
    static final int SERVICES_DISCOVERED = 104;
    static final int REGISTERED = 105;
    static final int WRITE_STATE = 106;
    static final int READ = 107;
    static final int NOTIFY = 108;

    /**
     * A scan stops itself after 10 s (10_000 ms) unless it is stopped earlier.
     */
    private static final long SCAN_PERIOD = 10_000L;
    /**
     * Notify descriptor used when the UUIDMessage names none.
     */
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /**
     * The shared engine: null until blueStartService runs, and null again after blueStopService.
     */
    private static Engine engine;

    /**
     * Only tells whether an engine exists; the context is not used.
     */
    public static boolean runing(Context context) {
        return engine != null;
    }

    /**
     * synchronized, so two callers cannot both create an engine. The engine keeps the application
     * context, not the caller's, so an Activity passed in is not held.
     */
    public static synchronized void blueStartService(Context context) {
        if (engine == null) {
            engine = new Engine(context.getApplicationContext());
        }
        // Also after the bus was recreated, the engine listens again.
        EventManager.init();
        // Write requests from the bus (codes 185 and 188) reach Engine.onRequest; it ignores every
        // other code.
        EventManager.subscribe(engine::onRequest);
    }

    /**
     * Stops the scan, closes every connection and drops the engine; the next call through engine()
     * creates a new one.
     */
    public static synchronized void blueStopService(Context context) {
        if (engine != null) {
            engine.close();
            engine = null;
        }
    }

    /**
     * Starts the service lazily with the context from Utils.getApp(), so the static calls work
     * even if blueStartService was never called.
     */
    private static Engine engine() {
        if (engine == null) {
            blueStartService(Utils.getApp());
        }
        return engine;
    }

    public static void blueStartScaner() {
        engine().startScan();
    }

    public static void blueStopScaner() {
        engine().stopScan();
    }

    /**
     * The tag is the key of this connection; later calls and every report about this device carry
     * the same tag.
     */
    public static void blueConnectDevice(String address, Object tag) {
        engine().connect(address, tag);
    }

    /**
     * Call after SERVICES_DISCOVERED for this tag. Before discovery the service lookup finds
     * nothing, and REGISTERED false is reported.
     */
    public static void blueRegisterDevice(UUIDMessage uuids, Object tag) {
        engine().register(uuids, tag);
    }

    /**
     * 1 writes without waiting for the device's response; anything else waits for it.
     */
    public static void setBlueWriteType(int type, Object tag) {
        // Affects only a tag that currently has a connection, and applies from the next write.
        engine().setWriteType(type, tag);
    }

    /**
     * Hands one report of the bus to the listener; requests and unknown codes are not reports.
     */
    @SuppressWarnings("unchecked")
    public static void dealtListener(BaseNotifyListener listener, NotifyMessage msg) {
        if (listener == null || msg == null) {
            return;
        }
        Object data = msg.getData();
        Object tag = msg.getTag();
        // A listener may implement both interfaces. Both checks run, so each interface gets its
        // own codes; for example, code 103 with data true calls onDeviceConnectState(true, tag).
        if (listener instanceof BaseNotifyListener.DeviceListener) {
            BaseNotifyListener.DeviceListener device = (BaseNotifyListener.DeviceListener) listener;
            switch (msg.getCode()) {
                case SCAN_DEVICE:
                    device.onDeviceScanner((BluetoothDevice) data);
                    break;
                case SCAN_LIST:
                    // Carries the copy made in stopScan, or an empty list when the scan could not
                    // start.
                    device.onDeviceScanner((List<BluetoothDevice>) data);
                    break;
                case CONNECT_STATE:
                    device.onDeviceConnectState((Boolean) data, tag);
                    break;
                case SERVICES_DISCOVERED:
                    device.onDeviceServiceDiscover((List<BluetoothGattService>) data, tag);
                    break;
                case REGISTERED:
                    device.onDeviceRegister((Boolean) data, tag);
                    break;
                default:
                    break;
            }
        }
        if (listener instanceof BaseNotifyListener.DeviceDataListener) {
            BaseNotifyListener.DeviceDataListener dataListener = (BaseNotifyListener.DeviceDataListener) listener;
            switch (msg.getCode()) {
                case WRITE_STATE:
                    dataListener.onDeviceWriteState((Boolean) data, tag);
                    break;
                case READ:
                    dataListener.onDeviceReadMessage((CharacteristicValues) data, tag);
                    break;
                case NOTIFY:
                    dataListener.onDeviceNotifyMessage((CharacteristicValues) data, tag);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Wraps code, data and tag in a NotifyMessage and posts it with servicePost; all of the
     * engine's results go out this way.
     */
    private static void report(int code, Object data, Object tag) {
        EventManager.servicePost(NotifyMessage.newInstance().setCode(code).setData(data).setTag(tag));
    }

    /**
     * Per-tag state: the GATT handle, the write characteristic found by register, and the write
     * type used for later writes.
     */
    private static final class Connection {
        BluetoothGatt gatt;
        BluetoothGattCharacteristic write;
        int writeType = BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT;
    }

    @SuppressLint("MissingPermission")
    private static final class Engine {
        private final Context context;
        /**
         * Handler on the main looper; it runs the scan timeout.
         */
        private final Handler handler = new Handler(Looper.getMainLooper());
        /**
         * Concurrent, because both the public calls and the GATT callbacks read and change it.
         */
        private final Map<Object, Connection> connections = new ConcurrentHashMap<>();
        /**
         * Devices seen in the current scan. It is locked on itself because the scan callback and
         * start and stop all touch it.
         */
        private final List<BluetoothDevice> found = new ArrayList<>();
        private BluetoothLeScanner scanner;

        private final ScanCallback scanCallback = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                BluetoothDevice device = result.getDevice();
                synchronized (found) {
                    // BluetoothDevice equality is by address, so each device is reported with
                    // SCAN_DEVICE only once per scan.
                    if (found.contains(device)) {
                        return;
                    }
                    found.add(device);
                }
                report(SCAN_DEVICE, device, null);
            }
        };

        /**
         * Kept as one Runnable so that removeCallbacks in stopScan can cancel the pending timeout.
         */
        private final Runnable scanTimeout = this::stopScan;

        Engine(Context context) {
            this.context = context;
        }

        private BluetoothAdapter adapter() {
            BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
            return manager == null ? null : manager.getAdapter();
        }

        void startScan() {
            BluetoothAdapter adapter = adapter();
            BluetoothLeScanner leScanner = adapter == null || !adapter.isEnabled() ? null : adapter.getBluetoothLeScanner();
            // Cleared before the Bluetooth check, so a scan that fails to start also forgets the
            // previous scan's devices.
            synchronized (found) {
                found.clear();
            }
            if (leScanner == null) {
                // Bluetooth is off or missing: the scan ends at once with nothing found.
                report(SCAN_LIST, new ArrayList<BluetoothDevice>(), null);
                return;
            }
            try {
                leScanner.startScan(scanCallback);
                // Set only after startScan succeeds, so stopScan does nothing for a scan that
                // never started.
                scanner = leScanner;
                handler.postDelayed(scanTimeout, SCAN_PERIOD);
            } catch (SecurityException e) {
                LogUtils.log("scan not permitted: " + e.getMessage());
                report(SCAN_LIST, new ArrayList<BluetoothDevice>(), null);
            }
        }

        void stopScan() {
            // The timeout is cancelled first. After the first stop, scanner is null, so an
            // explicit stop and the timeout never both report.
            handler.removeCallbacks(scanTimeout);
            if (scanner == null) {
                return;
            }
            // A failure to stop is only logged; the list is still reported.
            try {
                scanner.stopScan(scanCallback);
            } catch (SecurityException | IllegalStateException e) {
                LogUtils.log("stop scan: " + e.getMessage());
            }
            scanner = null;
            List<BluetoothDevice> devices;
            synchronized (found) {
                // A copy is reported, so clearing found for the next scan does not change the list
                // a listener holds.
                devices = new ArrayList<>(found);
            }
            report(SCAN_LIST, devices, null);
        }

        void connect(String address, Object tag) {
            BluetoothAdapter adapter = adapter();
            try {
                BluetoothDevice device = adapter.getRemoteDevice(address);
                Connection connection = new Connection();
                // put comes before connectGatt: a second connect under the same tag disconnects
                // and closes the old GATT, so a tag has one connection at most.
                Connection previous = connections.put(tag, connection);
                if (previous != null && previous.gatt != null) {
                    previous.gatt.disconnect();
                    previous.gatt.close();
                }
                // autoConnect false asks for a direct connection attempt. Results arrive in a
                // Callback bound to this tag.
                connection.gatt = device.connectGatt(context, false, new Callback(tag));
            } catch (RuntimeException e) {
                // No adapter, a malformed address or no permission.
                LogUtils.log("connect " + address + ": " + e);
                // The failed entry is removed, so register and writes find no connection for this
                // tag.
                connections.remove(tag);
                report(CONNECT_STATE, false, tag);
            }
        }

        /**
         * Finds the service and the write and read characteristics by UUID, enables notifications
         * on the read characteristic and writes the notify descriptor. Success is reported later
         * by onDescriptorWrite as REGISTERED. A missing piece, a malformed UUID string (an
         * IllegalArgumentException from UUID.fromString) or a refused call reports REGISTERED
         * false here at once.
         */
        void register(UUIDMessage uuids, Object tag) {
            Connection connection = connections.get(tag);
            boolean started = false;
            try {
                if (connection != null && connection.gatt != null) {
                    BluetoothGattService service = connection.gatt.getService(UUID.fromString(uuids.getCharac_uuid_service()));
                    if (service != null) {
                        // write stays set even when the later steps fail, so writes to this tag
                        // can still start.
                        connection.write = service.getCharacteristic(UUID.fromString(uuids.getCharac_uuid_write()));
                        BluetoothGattCharacteristic read = service.getCharacteristic(UUID.fromString(uuids.getCharac_uuid_read()));
                        if (connection.write != null && read != null && connection.gatt.setCharacteristicNotification(read, true)) {
                            String descriptorUuid = uuids.getDescriptor_uuid_notify();
                            BluetoothGattDescriptor descriptor = read.getDescriptor(
                                    descriptorUuid == null ? CLIENT_CONFIG : UUID.fromString(descriptorUuid));
                            if (descriptor != null) {
                                descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                                started = connection.gatt.writeDescriptor(descriptor);
                            }
                        }
                    }
                }
            } catch (RuntimeException e) {
                LogUtils.log("register: " + e);
            }
            if (!started) {
                report(REGISTERED, false, tag);
            }
        }

        void setWriteType(int type, Object tag) {
            Connection connection = connections.get(tag);
            if (connection != null) {
                // Example: type 1 gives WRITE_TYPE_NO_RESPONSE; 0, 2 or any other value gives
                // WRITE_TYPE_DEFAULT.
                connection.writeType = type == 1
                        ? BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE
                        : BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT;
            }
        }

        void onRequest(NotifyMessage msg) {
            if (msg.getCode() != WRITE_TEXT && msg.getCode() != WRITE_HEX) {
                return;
            }
            // The request's tag picks the connection; a tag with no connection, or one not yet
            // registered, gets WRITE_STATE false.
            Connection connection = connections.get(msg.getTag());
            boolean started = false;
            try {
                if (connection != null && connection.write != null) {
                    String data = String.valueOf(msg.getData());
                    // Text is sent as UTF-8: for example, code 188 with "hi" writes bytes 0x68
                    // 0x69. A null data becomes the text "null" through String.valueOf.
                    byte[] bytes = msg.getCode() == WRITE_HEX ? HexUtils.hexToBytes(data) : data.getBytes(StandardCharsets.UTF_8);
                    // The write type is set on every write, so a change from setWriteType applies
                    // from the next write.
                    connection.write.setWriteType(connection.writeType);
                    connection.write.setValue(bytes);
                    // true only means the write was queued; the outcome arrives as WRITE_STATE
                    // from onCharacteristicWrite.
                    started = connection.gatt.writeCharacteristic(connection.write);
                }
            } catch (RuntimeException e) {
                LogUtils.log("write: " + e);
            }
            // A write that could not start reports false at once, with the request's tag.
            if (!started) {
                report(WRITE_STATE, false, msg.getTag());
            }
        }

        void close() {
            // stopScan reports the found list if a scan was running.
            stopScan();
            for (Connection connection : connections.values()) {
                try {
                    if (connection.gatt != null) {
                        connection.gatt.disconnect();
                        connection.gatt.close();
                    }
                } catch (SecurityException e) {
                    LogUtils.log("close: " + e.getMessage());
                }
            }
            connections.clear();
        }

        private final class Callback extends BluetoothGattCallback {
            private final Object tag;

            Callback(Object tag) {
                this.tag = tag;
            }

            @Override
            public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
                // Connected only when the status is success and the new state is connected; any
                // error status counts as a disconnect.
                boolean connected = status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED;
                report(CONNECT_STATE, connected, tag);
                if (connected) {
                    // Discovery starts right after the connect, and its result comes to
                    // onServicesDiscovered.
                    gatt.discoverServices();
                } else {
                    // On a disconnect or failure, the tag's entry is removed and the GATT is
                    // closed, so the device needs a new connect.
                    connections.remove(tag);
                    gatt.close();
                }
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                // Reported whatever the status, with a copy of the service list.
                report(SERVICES_DISCOVERED, new ArrayList<>(gatt.getServices()), tag);
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
                // Any descriptor write on this connection counts as the result of register.
                report(REGISTERED, status == BluetoothGatt.GATT_SUCCESS, tag);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                // Reports the outcome of a write that onRequest started.
                report(WRITE_STATE, status == BluetoothGatt.GATT_SUCCESS, tag);
            }

            @Override
            public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                // The status is not checked; the value read is wrapped as it is.
                report(READ, new CharacteristicValues(characteristic.getValue()), tag);
            }

            @Override
            public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
                // Notifications come here from any characteristic with notifications enabled on
                // this connection.
                report(NOTIFY, new CharacteristicValues(characteristic.getValue()), tag);
            }
        }
    }
}
