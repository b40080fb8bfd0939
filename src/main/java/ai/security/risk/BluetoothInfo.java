/*
 * Reports Bluetooth facts. The adapter name comes from a native bridge call, and enabled state and
 * hardware presence come from the default BluetoothAdapter, with PackageManager system-feature
 * checks as a fallback. getDeviceHardwareName picks one of three decoded labels depending on which
 * of two features the package manager reports.
 */
package ai.security.risk;

import ai.security.codec.StringDecoder;
import ai.security.jni.NativeBridge;
import ai.security.annotation.ARP_RISK;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;

public class BluetoothInfo {

    private static final String encodedStrings = "Ymx1ZXRvb3RoX2FkZHJlc3M=~Ti9B~YW5kcm9pZC5oYXJkd2FyZS5ibHVldG9vdGg=~Z2V0TmFtZQ==~YW5kcm9pZC5wZXJtaXNzaW9uLkJMVUVUT09USF9BRE1JTg==~bU1hbmFnZXJTZXJ2aWNl~YW5kcm9pZC5oYXJkd2FyZS5ibHVldG9vdGhfbGU=~SzcwMg==~SzcwMw==~Mi54LzMueA==~SzcwMA==~SzcwMQ==~SzcwNg==~SzcwNA==~SzcwNQ==~bVNlcnZpY2U=~NCs=~Z2V0QWRkcmVzcw==~Ymx1ZXRvb3RoX25hbWU=~YW5kcm9pZC5wZXJtaXNzaW9uLkJMVUVUT09USA==~";

    @ARP_RISK
    public static String getBluetoothName() {
        return (String) NativeBridge.l(55);
    }

    public static String getDeviceHardwareName(Context context) {
        // Default label, returned unchanged when context is null, when the package manager is
        // null, or when neither feature is present.
        String N = StringDecoder.decodeWith(encodedStrings, 25).toString();
        if (context == null) {
            return N;
        }
        PackageManager packageManager = context.getPackageManager();
        if (packageManager != null) {
            // The feature at offset 150 is tested first, so a device reporting both features gets
            // the label at offset 280.
            if (packageManager.hasSystemFeature(StringDecoder.decodeWith(encodedStrings, 150).toString())) {
                N = StringDecoder.decodeWith(encodedStrings, 280).toString();
            } else if (packageManager.hasSystemFeature(StringDecoder.decodeWith(encodedStrings, 30).toString())) {
                N = StringDecoder.decodeWith(encodedStrings, 209).toString();
            }
        }
        return N;

    }

    public static boolean isBluetoothEnabled() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // A missing default adapter is reported as false rather than causing a
        // NullPointerException.
        return adapter == null ? false : adapter.isEnabled();
    }

    public static boolean hasBluetoothHardware(Context context) {
        // An adapter alone is enough. The feature checks run only when it is null, and in that
        // case context must be non-null or getPackageManager throws.
        boolean hasBluetooth = (BluetoothAdapter.getDefaultAdapter() != null);
        if (!hasBluetooth) {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager != null) {
                hasBluetooth = packageManager.hasSystemFeature(StringDecoder.decodeWith(encodedStrings, 150).toString()) ||
                        packageManager.hasSystemFeature(StringDecoder.decodeWith(encodedStrings, 30).toString());
            }
        }
        return hasBluetooth;
    }
}
