/*
 * Static facade. The key/value and matching methods forward to RiskEngine, while the annotated
 * methods forward to the native dispatcher under fixed selectors 0 to 4 and cast what comes back.
 * The one static listener field, set through setListener, is shared by the whole process.
 */
package ai.security.bridge;

import ai.security.jni.NativeBridge;
import ai.security.annotation.ARP_RISK;
import ai.security.risk.RiskEngine;

public class RiskBridge {
    /**
     * Holds the last callback passed to setListener; it is null until one is set, and each later
     * call replaces it.
     */
    public static RiskCallback listener = null;

    private static final String encodedStrings = "~MA==~YS1pOg==~MQ==~YmNkZg==~";

    public static boolean matches(String pattern, String value) {
        return RiskEngine.matches(pattern, value);
    }

    public static void store(String key, String value) {
        RiskEngine.store(key, value);
    }

    public static String resolve(String key, String value) {
        return RiskEngine.resolve(key, value);
    }

    public static boolean contains(String pattern, String value) {
        return RiskEngine.contains(pattern, value);
    }

    /**
     * Returns true whatever RiskEngine.validate does, unless that call throws.
     */
    public static boolean validate(String key, String value, String extra) {
        RiskEngine.validate(key, value, extra);
        return true;
    }

    public static void remove(String key) {
        RiskEngine.remove(key);
    }

    public static String load(String key) {
        // The cast throws ClassCastException when the stored object is not a String.
        return (String) RiskEngine.load(key);
    }

    static public void setListener(RiskCallback listener) {
        RiskBridge.listener = listener;
    }

    public static String read(String key) {
        return RiskEngine.read(key);
    }

    public static boolean exists(String key) {
        return RiskEngine.exists(key);
    }

    @ARP_RISK
    public static String getString(int index) {
        // Passes selector 0 and the index, then casts the object result to String.
        return (String) NativeBridge.l(0, index);
    }

    @ARP_RISK
    public static int getInt(int index) {
        return NativeBridge.i(1, index);
    }

    @ARP_RISK
    public static byte[] getBytes(int k1, int k2, String k3, byte[] k4, String prefix) {
        return (byte[]) NativeBridge.l(2, k1, k2, k3, k4, prefix);
    }

    @ARP_RISK
    public static void log(int level, String methodName, String message) {
        NativeBridge.v(3, level, methodName, message);
    }

    @ARP_RISK
    public static void logError(int level, String methodName, String message, Throwable error) {
        NativeBridge.v(4, level, methodName, message, error);
    }
}
