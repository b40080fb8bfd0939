/*
 * Stand-in for the device profiling API (TrustDefender TMX), which can't be had: only the members
 * the risk monitor calls. Profiling makes a session id here and reports it done; no device data is
 * collected or sent.
 */
package com.dalsalio.TrustDefender;

import java.util.UUID;

public final class TMXProfiling {
    private static final TMXProfiling instance = new TMXProfiling();
    private TMXConfig config;

    private TMXProfiling() {
    }

    public static TMXProfiling getInstance() {
        return instance;
    }

    public synchronized void init(TMXConfig config) {
        this.config = config;
    }

    /**
     * Returns the attempt's handle at once and reports its end to the notifier on another thread,
     * as profiling does. Profiling before init is a caller's error.
     */
    public TMXProfilingHandle profile(TMXProfilingOptions options, TMXEndNotifier notifier) {
        synchronized (this) {
            if (config == null) {
                throw new IllegalStateException("TMXProfiling.init was not called");
            }
        }
        String sessionId = UUID.randomUUID().toString().replace("-", "");
        TMXProfilingHandle handle = new TMXProfilingHandle(sessionId);
        if (notifier != null) {
            new Thread(() -> notifier.complete(new TMXProfilingHandle.Result(sessionId, TMXStatusCode.TMX_OK)),
                    "tmx-profile").start();
        }
        return handle;
    }

    /**
     * There are no packages to scan here; the scan ends at once.
     */
    public void scanPackages(TMXScanEndNotifier notifier) {
        if (notifier != null) {
            new Thread(notifier::complete, "tmx-scan").start();
        }
    }
}
