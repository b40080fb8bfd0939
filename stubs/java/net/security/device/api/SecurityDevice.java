/*
 * Stand-in for a device security SDK (net.security.device.api), which can't be had: only the
 * members the risk monitor calls. Its start reports success and gives a session id made here.
 */
package net.security.device.api;

import android.content.Context;

import java.util.UUID;

public final class SecurityDevice {
    private static final SecurityDevice instance = new SecurityDevice();
    private SecuritySession session;

    private SecurityDevice() {
    }

    public static SecurityDevice getInstance() {
        return instance;
    }

    /**
     * Starts on another thread and reports 10000 (success), or 10001 without a context or app id.
     */
    public void init(Context context, String appId, SecurityInitListener listener) {
        new Thread(() -> {
            int code;
            synchronized (this) {
                if (context == null || appId == null || appId.isEmpty()) {
                    code = 10001;
                } else {
                    session = new SecuritySession();
                    session.session = UUID.randomUUID().toString().replace("-", "");
                    code = 10000;
                }
            }
            if (listener != null) {
                listener.onInitFinish(code);
            }
        }, "security-device-init").start();
    }

    public synchronized SecuritySession getSession() {
        return session;
    }
}
