package com.evdatro.android.fullsdk.callback;

/**
 * Notifications the SDK sends to the host app.
 */
public interface SDKNotify {
    /**
     * The PayBy session has ended (kicked off, expired or logged out); the host may log in again.
     */
    void sessionExpired();
}
