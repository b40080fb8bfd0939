/*
 * Wraps a list of balance-over-time points for holdings history.
 */
package com.evdatro.android.hundun.dto.crypto;

import java.io.Serializable;
import java.util.List;

public class CryptoPositionHoldingHistory implements Serializable {

    public List<CryptoPositionHoldingHistoryData> data;
}
