package com.evdatro.android.guard.domain.callback;

import com.evdatro.android.guard.domain.value.GuardResult;

/**
 * Receives the outcome of a guard check: passed, or failed with a reason.
 */
public interface GuardResultCallback {
    void onResult(GuardResult result);
}
