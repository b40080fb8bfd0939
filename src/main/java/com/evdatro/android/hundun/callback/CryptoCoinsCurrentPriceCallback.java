package com.evdatro.android.hundun.callback;

import com.evdatro.android.hundun.dto.crypto.CryptoQuotesMarketQuotation;

/**
 * Receives each pushed current price of a coin.
 */
public interface CryptoCoinsCurrentPriceCallback {
    void OnCoinsCurrentPriceCommand(CryptoQuotesMarketQuotation quotation);
}
