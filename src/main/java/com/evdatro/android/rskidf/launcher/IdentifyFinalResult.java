package com.evdatro.android.rskidf.launcher;

import com.evdatro.android.rskidf.common.domain.value.Verification;

/**
 * Receives the final outcome of an identify flow.
 */
public interface IdentifyFinalResult {
    void onIdentifyFinalResult(Verification verification);
}
