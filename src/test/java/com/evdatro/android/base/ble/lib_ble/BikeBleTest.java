/*
 * Robolectric tests that call BikeBle's static service methods and post messages on the
 * EventManager bus, then record each callback the listener receives as a string in a blocking
 * queue. A bus subscriber passes every message to BikeBle.dealtListener, which calls the matching
 * listener method. Each assertion polls the queue for up to five seconds, so reports that arrive
 * asynchronously are awaited in order; a missing report fails as a null mismatch. After each test,
 * tearDown stops the BLE service and destroys the bus.
 */
package com.evdatro.android.base.ble.lib_ble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattService;

import com.evdatro.android.applet.view.PermissionActivity;
import com.evdatro.android.applet.view.StartType;
import com.evdatro.android.base.ble.lib_ble.bean.CharacteristicValues;
import com.evdatro.android.base.ble.lib_ble.bean.NotifyMessage;
import com.evdatro.android.base.ble.lib_ble.interfaces.BaseNotifyListener;
import com.evdatro.android.base.ble.lib_ble.manager.EventManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * What a web page's BLE calls get back over the BLE bus when the device can't be reached: a
 * connection that fails, a write nobody can take, a scan with Bluetooth off; and an applet's send
 * after its connect.
 */
@RunWith(RobolectricTestRunner.class)
public class BikeBleTest {

    /**
     * poll(5, SECONDS) waits for the next report and returns null on timeout, which then fails
     * assertEquals.
     */
    private final BlockingQueue<String> reports = new LinkedBlockingQueue<>();

    /**
     * One object serves as both the device listener and the data listener.
     */
    private final BaseNotifyListener listener = new Listener();

    /**
     * Each callback adds its name and arguments, so onDeviceConnectState(false, "dev1") becomes
     * "connected false dev1".
     */
    private class Listener implements BaseNotifyListener.DeviceListener, BaseNotifyListener.DeviceDataListener {
        @Override
        public void onDeviceScanner(BluetoothDevice device) {
            reports.add("device");
        }

        @Override
        public void onDeviceScanner(List<BluetoothDevice> devices) {
            reports.add("scanned " + devices.size());
        }

        @Override
        public void onDeviceConnectState(boolean connectState, Object tag) {
            reports.add("connected " + connectState + " " + tag);
        }

        @Override
        public void onDeviceServiceDiscover(List<BluetoothGattService> deviceServices, Object tag) {
            reports.add("services");
        }

        @Override
        public void onDeviceRegister(boolean registerState, Object tag) {
            reports.add("registered " + registerState);
        }

        @Override
        public void onDeviceWriteState(boolean writeState, Object tag) {
            reports.add("written " + writeState + " " + tag);
        }

        @Override
        public void onDeviceReadMessage(CharacteristicValues values, Object tag) {
            reports.add("read");
        }

        @Override
        public void onDeviceNotifyMessage(CharacteristicValues values, Object tag) {
            // For the bytes 0xFE, 0x01 the test expects getHex2Str to give "FE01".
            reports.add("notified " + values.getHex2Str());
        }
    }

    @After
    public void tearDown() {
        // Stops the service started by either test, then destroys the bus, so the next test begins
        // with a new init and subscription.
        BikeBle.blueStopService(RuntimeEnvironment.getApplication());
        EventManager.destroy();
    }

    @Test
    public void unreachableDeviceReportsFailuresOnTheBus() throws Exception {
        EventManager.init();
        EventManager.subscribe(msg -> BikeBle.dealtListener(listener, msg));
        BikeBle.blueStartService(RuntimeEnvironment.getApplication());
        assertTrue(BikeBle.runing(RuntimeEnvironment.getApplication()));

        // The address cannot be reached, so the report comes back as a failed connect carrying the
        // tag "dev1".
        BikeBle.blueConnectDevice("not-an-address", "dev1");
        assertEquals("connected false dev1", reports.poll(5, TimeUnit.SECONDS));

        // As BleManager.write2Ble asks: text to the device with that tag, which is not connected.
        EventManager.recePost(NotifyMessage.newInstance().setCode(188).setData("hello").setTag("dev1"));
        assertEquals("written false dev1", reports.poll(5, TimeUnit.SECONDS));

        BikeBle.blueStartScaner();
        // Bluetooth is off, so the scan reports an empty device list.
        assertEquals("scanned 0", reports.poll(5, TimeUnit.SECONDS));

        // A notification report reaches the data listener as hex.
        EventManager.servicePost(NotifyMessage.newInstance().setCode(BikeBle.NOTIFY)
                .setData(new CharacteristicValues(new byte[]{(byte) 0xFE, 0x01})).setTag("dev1"));
        assertEquals("notified FE01", reports.poll(5, TimeUnit.SECONDS));
    }

    /**
     * An applet's connect call, then its send: the connect's screen closes once it has answered,
     * and the BLE service stays to take the send (the device, out of reach here, reports the write
     * failed).
     */
    @Test
    public void anAppletsSendAfterItsConnectReachesTheBleService() throws Exception {
        Activity applet = Robolectric.setupActivity(Activity.class);
        // interactiveBle starts PermissionActivity; the shadow of the applet captures that intent,
        // and the next line runs it.
        PermissionActivity.interactiveBle(applet, "{\"address\":\"00:11:22:33:44:55\"}", StartType.connectBleDevice, data -> { });
        // Destroying the screen after setup closes it; the following assertion checks that the BLE
        // service is still running.
        Robolectric.buildActivity(PermissionActivity.class, shadowOf(applet).getNextStartedActivity()).setup().destroy();
        assertTrue(BikeBle.runing(applet));

        // The listener subscribes only now, so reports from the connect never reach the queue and
        // the next poll sees the write's report.
        EventManager.init();
        EventManager.subscribe(msg -> BikeBle.dealtListener(listener, msg));
        PermissionActivity.interactiveBle(applet, "{\"data\":\"FE01\"}", StartType.sendBleData, data -> { });
        Robolectric.buildActivity(PermissionActivity.class, shadowOf(applet).getNextStartedActivity()).setup();
        // The write's tag is the address from the connect call's JSON, so the write went to the
        // device connected earlier.
        assertEquals("written false 00:11:22:33:44:55", reports.poll(5, TimeUnit.SECONDS));
    }
}
