package com.evdatro.android.hundun.callback;

import com.evdatro.android.hundun.dto.crypto.CryptoPositionHoldingHistory;

/**
 * Receives each pushed change of the holding history.
 */
public interface CryptoOnHoldingHistoryCommand {
    void OnHoldingHistoryCommand(CryptoPositionHoldingHistory history);
}
