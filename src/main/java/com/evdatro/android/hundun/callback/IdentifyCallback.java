package com.evdatro.android.hundun.callback;

import com.evdatro.android.hundun.dto.identify.IdentifyResult;

/**
 * Receives the outcome of an identify flow started by IdentifyApiBridge.launch.
 */
public interface IdentifyCallback {
    void onIdentifyResult(IdentifyResult identifyResult);
}
