package com.evdatro.android.fullsdk.callback;

/**
 * Hands one result of an SDK call back to its caller.
 */
public interface ResultCallback<T> {
    void onResult(T result);
}
