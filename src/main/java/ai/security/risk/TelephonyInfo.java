/*
 * Holds telephony-related system services and passes them, or plain strings and integers, to
 * NativeBridge readers. initServices must run first: it stores the given TelephonyManager and
 * looks up two more services named by encoded strings. The getter helpers then pass one of these
 * static references to the native readers. Every native-backed method passes its own constant
 * selector, from 22 to 42, as the first NativeBridge argument, and the string readers cast the
 * result to String.
 */
package ai.security.risk;

import ai.security.codec.StringDecoder;
import ai.security.jni.NativeBridge;
import ai.security.annotation.ARP_RISK;

import android.telephony.TelephonyManager;

public class TelephonyInfo {

    /**
     * Some of these constants share a value, such as STATUS_NONE and STATUS_ZERO_B at 0 and both
     * -101 errors, so comparisons cannot tell such pairs apart.
     */
    public static final int STATUS_MINUS_ONE_B = -1;
    public static final int STATUS_ZERO_B = 0;
    public static final int STATUS_ONE_B = 1;
    public static final int STATUS_TWO = 2;
    public static final int STATUS_THREE = 3;
    public static final int STATUS_NONE = 0;
    public static final int STATUS_ONE = 1;

    public static final int ERROR_MINUS_101_A = -101;
    public static final int ERROR_MINUS_101_B = -101;
    public static final int STATUS_FAILED = -1;

    public static final int INFO_KIND_0 = 0;
    public static final int INFO_KIND_1 = 1;
    public static final int INFO_KIND_2 = 2;
    public static final int INFO_KIND_3 = 3;
    public static final int INFO_KIND_4 = 4;
    public static final int INFO_KIND_5 = 5;
    public static final int INFO_KIND_6 = 6;
    public static final int INFO_KIND_7 = 7;
    public static final int INFO_KIND_8 = 8;
    public static final int INFO_KIND_9 = 9;
    public static final int INFO_KIND_10 = 10;
    public static final int INFO_KIND_11 = 11;
    public static final int INFO_KIND_12 = 12;
    public static final int INFO_KIND_13 = 13;
    public static final int INFO_KIND_14 = 14;
    public static final int INFO_KIND_15 = 15;
    /**
     * Set by initServices; getTelephonyField and getTelephonyFieldAt pass it to the native
     * readers, which receive null until then.
     */
    public static TelephonyManager telephonyManager;
    /**
     * Service looked up from the first encoded name and read through getServiceField; it keeps its
     * previous value, null at first, when the lookup fails.
     */
    public static Object systemService;
    /**
     * Assigned only after the class named by another encoded string loads; getOptionalServiceField
     * reads it.
     */
    public static Object optionalService;
    /**
     * Encoded names decoded through StringDecoder with selectors computed from a fixed path
     * string.
     */
    private static final String encodedStrings = "~NDYwMDY=~55S15L+h~56e75Yqo~QUNDRVNTX05FVFdPUktfU1RBVEUgZGVueQ==~NDYwMDc=~NDYwMDU=~dW5hdmFpbGFibGU=~Z2V0RGF0YU5ldHdvcmtUeXBl~NDYwMDI=~Z2V0U2ltU3RhdGU=~NDYwMDM=~cGhvbmUy~Z2V0UGhvbmVDb3VudA==~Z2V0RGV2aWNlSWRHZW1pbmk=~dW5rbm93bg==~NEc=~Y29ubmVjdGl2aXR5~YW5kcm9pZC50ZWxlcGhvbnkuU3Vic2NyaXB0aW9uTWFuYWdlcg==~Mkc=~6IGU6YCa~Z2V0U3Vic2NyaWJlcklkR2VtaW5p~YW5kcm9pZC5wZXJtaXNzaW9uLkFDQ0VTU19ORVRXT1JLX1NUQVRF~NDYwMDA=~NDYwMDE=~cGVybWlzc2lvbjo=~NDYwMjA=~YW5kcm9pZC50ZWxlcGhvbnkuTVNpbVRlbGVwaG9ueU1hbmFnZXI=~Z2V0U2ltU2VyaWFsTnVtYmVy~V2ktRmk=~Z2V0U3Vic2NyaWJlcklk~Z2V0RGVmYXVsdA==~6ZOB6YCa~Z2V0U3ViSWQ=~Z2V0RGV2aWNlSWQ=~M0c=~YW5kcm9pZC5wZXJtaXNzaW9uLlJFQURfUEhPTkVfU1RBVEU=~cGhvbmVfbXNpbQ==~Z2V0SW1laQ==~";

    @ARP_RISK
    public static int getRiskFlag() {
        // Methods returning int call i, those returning objects call l, and the boolean reader
        // calls z, each with its own selector.
        return NativeBridge.i(22);
    }

    @ARP_RISK
    public static Object readRiskValue(Object target, String name) {
        return NativeBridge.l(23, target, name);
    }

    @ARP_RISK
    public static Object readRiskValueAt(Object target, String value, int target2) {
        return NativeBridge.l(24, target, value, target2);
    }

    public static Object getServiceField(String name) {
        // Passes the shared systemService and the given name to the native read under selector 23.
        return readRiskValue(systemService, name);
    }

    @ARP_RISK
    public static Object readRiskString(String value, int target) {
        return NativeBridge.l(25, value, target);
    }

    @ARP_RISK
    public static String readRiskText(int value) {
        // The native result is cast to String, so a result of another type throws
        // ClassCastException here.
        return (String) NativeBridge.l(26, value);
    }

    public static void initServices(TelephonyManager manager) {
        telephonyManager = manager;
        try {
            // Any failure, including a null context, is swallowed, and systemService then keeps
            // its previous value.
            systemService = AppContext.getContext().getSystemService(StringDecoder.decode(encodedStrings, "ai/security/risk/G".length() ^ 0xb2).toString());
        } catch (Throwable th) {
        }
        try {
            // the second service is only requested when the class is available
            Class.forName(StringDecoder.decode(encodedStrings, "ai/security/risk/G".length() ^ 0x1a9).toString());
            optionalService = AppContext.getContext().getSystemService(StringDecoder.decode(encodedStrings, "ai/security/risk/G".length() ^ 0x287).toString());
        } catch (Throwable th2) {
        }
    }

    public static Object getTelephonyField(String name) {
        // Same native read as getServiceField, but against the TelephonyManager given to
        // initServices.
        return readRiskValue(telephonyManager, name);
    }

    public static Object getTelephonyFieldAt(String name, int arg1) {
        // The int is forwarded as the third native argument under selector 24.
        return readRiskValueAt(telephonyManager, name, arg1);
    }

    @ARP_RISK
    public static String readRiskLabel() {
        return (String) NativeBridge.l(27);
    }

    @ARP_RISK
    public static String readRiskLabelAt(int arg1) {
        return (String) NativeBridge.l(28, arg1);
    }

    public static Object getOptionalServiceField(String loadClassName, int status) {
        // Uses selector 24 like getTelephonyFieldAt, but against optionalService, which stays null
        // when its class was not found.
        return readRiskValueAt(optionalService, loadClassName, status);
    }

    @ARP_RISK
    public static String readRiskCode() {
        return (String) NativeBridge.l(29);
    }

    @ARP_RISK
    public static String readRiskCodeAt(int arg1) {
        return (String) NativeBridge.l(30, arg1);
    }

    @ARP_RISK
    public static String readRiskNamed(String name) {
        return (String) NativeBridge.l(31, name);
    }

    @ARP_RISK
    public static String readRiskData(int arg2) {
        return (String) NativeBridge.l(32, arg2);
    }

    @ARP_RISK
    public static String readRiskInfo(int arg1) {
        return (String) NativeBridge.l(33, arg1);
    }

    @ARP_RISK
    public static String readRiskDetail(int arg1) {
        return (String) NativeBridge.l(34, arg1);
    }

    @ARP_RISK
    public static int readRiskLevel(int status) {
        // Selectors 35, 36 and 39 each return an int computed natively from the given status.
        return NativeBridge.i(35, status);
    }

    @ARP_RISK
    public static int readRiskCount(int status) {
        return NativeBridge.i(36, status);
    }

    @ARP_RISK
    public static String readRiskSummary(int arg1) {
        return (String) NativeBridge.l(37, arg1);
    }

    @ARP_RISK
    public static String readRiskTag(int position) {
        return (String) NativeBridge.l(38, position);
    }

    @ARP_RISK
    public static int readRiskIndex(int status) {
        return NativeBridge.i(39, status);
    }

    @ARP_RISK
    public static String readRiskMessage(int id) {
        return (String) NativeBridge.l(40, id);
    }

    @ARP_RISK
    public static String readRiskLabelIndex(int innerKind) {
        return (String) NativeBridge.l(41, innerKind);
    }

    @ARP_RISK
    public static boolean isRiskEnabled(int v) {
        // The only boolean native read in this class, under selector 42.
        return NativeBridge.z(42, v);
    }
}
