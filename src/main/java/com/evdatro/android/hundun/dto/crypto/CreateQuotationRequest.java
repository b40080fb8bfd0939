/*
 * Request for a quotation: a symbol, a CryptoDirection, and base and quote HundunAmount values.
 * All are public fields that also have plain getters and setters.
 */
package com.evdatro.android.hundun.dto.crypto;

import com.evdatro.android.hundun.dto.HundunAmount;

/**
 * Unlike most types here it does not implement Serializable, so it cannot be put into a Bundle or
 * Intent as a Serializable extra.
 */
public class CreateQuotationRequest {

    public HundunAmount baseAmount;
    public CryptoDirection direction;
    public HundunAmount quoteAmount;
    public String symbol;

    public HundunAmount getBaseAmount() {
        return baseAmount;
    }

    public void setBaseAmount(HundunAmount baseAmount) {
        this.baseAmount = baseAmount;
    }

    public CryptoDirection getDirection() {
        return direction;
    }

    public void setDirection(CryptoDirection direction) {
        this.direction = direction;
    }

    public HundunAmount getQuoteAmount() {
        return quoteAmount;
    }

    public void setQuoteAmount(HundunAmount quoteAmount) {
        this.quoteAmount = quoteAmount;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }
}
