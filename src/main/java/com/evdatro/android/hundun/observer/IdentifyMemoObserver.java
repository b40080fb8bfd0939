package com.evdatro.android.hundun.observer;

/**
 * Told the memo (JSON) that the native identify flow asks the user to confirm.
 */
public interface IdentifyMemoObserver {
    void observable(String memo);
}
