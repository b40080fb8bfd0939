/*
 * Gathers device and network details. Nearly every method hands its arguments to the native
 * dispatcher under a fixed selector and casts the returned object, while ipToString formats an
 * IPv4 address in Java. runCommand and readStream declare Exception, so their callers must handle
 * it.
 */
package ai.security.risk;

import ai.security.codec.StringDecoder;
import ai.security.jni.NativeBridge;
import ai.security.annotation.ARP_RISK;

import android.net.wifi.WifiInfo;

import java.io.Reader;
import java.net.InetAddress;
import java.util.Map;

public class DeviceInfo2 {

    private static final String encodedStrings = "~Kio=~LS0=~L3N5cy9jbGFzcy9uZXQvZXRoMC9hZGRyZXNz~bG8=~MTE6MjI6MzM6NDQ6NTU6NjY=~YnVzeWJveCBpZmNvbmZpZw==~Y2F0IC9zeXMvY2xhc3MvbmV0L3dsYW4wL2FkZHJlc3M=~JTAyeDo=~MDI6MDA6MDA6MDA6MDA6MDA=~ZmY6ZmY6ZmY6ZmY6ZmY6ZmY=~Lg==~d2xhbjA=~SFdhZGRy~MDA6MDA6MDA6MDA6MDA6MDA=~MDA6OTA6NGM6MTE6MjI6MzM=~NTg6MDI6MDM6MDQ6MDU6MDY=~JTAyWDo=~T3BlbkdMUmVuZGVyZXI=~Og==~";

    @ARP_RISK
    public static boolean matchesPattern(String pattern) {
        return NativeBridge.z(14, pattern);
    }

    @ARP_RISK
    public static String getWifiSsid(WifiInfo wifiInfo) {
        return (String) NativeBridge.l(11, wifiInfo);
    }

    @ARP_RISK
    public static String runCommand(String command) throws Exception {
        return (String) NativeBridge.l(17, command);
    }

    @ARP_RISK
    static public String getWifiBssid(WifiInfo wifiInfo) {
        return (String) NativeBridge.l(16, wifiInfo);
    }

    @ARP_RISK
    public static String readStream(Reader reader) throws Exception {
        return (String) NativeBridge.l(12, reader);
    }

    @ARP_RISK
    public static String getBuildInfo() {
        return (String) NativeBridge.l(18);
    }

    @ARP_RISK
    public static String getSerial() {
        return (String) NativeBridge.l(19);
    }

    @ARP_RISK
    public static String getAdapterName() {
        return (String) NativeBridge.l(21);
    }

    @ARP_RISK
    static public String getMacAddress() {
        return (String) NativeBridge.l(15);
    }

    @ARP_RISK
    public static Map<String, String> getNetworkInfo() {
        // Unchecked cast: the map's contents are not checked, so a wrong type shows up only when
        // an entry is read.
        return (Map<String, String>) NativeBridge.l(20);
    }

    /**
     * Expects the first octet in the lowest byte; e.g. 0x0100A8C0 gives 192, 168, 0, 1 in that
     * order, joined by the decoded separator.
     */
    public static String ipToString(int ipInt) {
        // Decoded from offset 221 ^ 18 = 207, where 18 is the length of the path string.
        String separator = StringDecoder.decode(encodedStrings, 221 ^ "ai/security/risk/C".length()).toString();
        StringBuilder sb = new StringBuilder();

        sb.append(ipInt & 255).append(separator);
        sb.append((ipInt >> 8) & 255).append(separator);
        sb.append((ipInt >> 16) & 255).append(separator);
        // The mask after the arithmetic shift drops the sign-extended bits, so a negative input
        // still gives 0 to 255 for each octet.
        sb.append((ipInt >> 24) & 255);

        return sb.toString();
    }


    @ARP_RISK
    public static InetAddress getLocalAddress() {
        return (InetAddress) NativeBridge.l(13);
    }

}
