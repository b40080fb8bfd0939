package com.evdatro.android.hundun.callback;

/**
 * Called by the native side with each JSON message of a running call.
 */
public interface NativeCallback {
    void onCallback(String json);
}
