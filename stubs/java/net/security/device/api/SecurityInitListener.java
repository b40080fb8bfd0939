/*
 * Stand-in for a device security SDK (net.security.device.api), which can't be had: only the
 * members the risk monitor calls. Its start reports success and gives a session id made here.
 */
package net.security.device.api;

/**
 * Told the result code of SecurityDevice.init (10000 is success).
 */
public interface SecurityInitListener {
    void onInitFinish(int code);
}
