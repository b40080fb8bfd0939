package com.evdatro.android.hundun.callback;

import com.evdatro.android.hundun.dto.crypto.CryptoQuotesMarketQuotations;

/**
 * Receives each pushed price history of a coin.
 */
public interface CryptoCoinsHistoryPriceCommand {
    void OnCoinsHistoryPriceCommand(CryptoQuotesMarketQuotations quotations);
}
