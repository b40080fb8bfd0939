/*
 * Storage accessors, most of which call the native bridge; refreshStorage and releaseStorage
 * return nothing. getEnvVariable reads one environment variable by a decoded name, and
 * getCoreCount forwards to StorageUtils.hasSdCardFile.
 */
package ai.security.risk;

import ai.security.codec.StringDecoder;
import ai.security.jni.NativeBridge;
import ai.security.annotation.ARP_RISK;

import android.content.Context;

import java.util.ArrayList;

public class StorageInfo {

    private static final String encodedStrings = "~L3NkY2FyZA==~ZGY=~L2dvZGluc2Vj~XHMrKFxkKylccysoXGQrKVxzKyhcZCspXHMr~SzYzMg==~Z2V0Vm9sdW1lUGF0aHM=~Z2V0Vm9sdW1lU3RhdGU=~SzYzMw==~SzYzMA==~Cg==~SzYzMQ==~c3RvcmFnZQ==~bW91bnRlZA==~SzYzNA==~L21udC9zZGNhcmQ=~L2dvZGluc2VjX3hwaG9uZQ==~U0VDT05EQVJZX1NUT1JBR0U=~RmlsZXN5c3RlbQ==~";

    public static long cachedValue;
    public static long secondaryValue;

    public static String getEnvVariable() {
        // System.getenv returns null when the variable is not set, and that null is passed
        // straight to the caller.
        return System.getenv(StringDecoder.decodeWith(encodedStrings, 229).toString());
    }

    @ARP_RISK
    public static ArrayList<String> getStoragePaths(Context context) {
        // Raw cast of the bridge result. Element types are not checked here, so a non-String
        // element fails only where it is read as a String.
        return (ArrayList) NativeBridge.l(61, context);
    }

    @ARP_RISK
    public static String getMountState() {
        return (String) NativeBridge.l(62);
    }

    @ARP_RISK
    public static String getVolumeState() {
        return (String) NativeBridge.l(63);
    }

    public static int getCoreCount() {
        return StorageUtils.hasSdCardFile();
    }

    @ARP_RISK
    public static void refreshStorage() {
        NativeBridge.v(64);
    }

    @ARP_RISK
    public static void releaseStorage() {
        NativeBridge.v(65);
    }
}
