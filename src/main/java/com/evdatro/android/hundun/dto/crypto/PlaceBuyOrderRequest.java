package com.evdatro.android.hundun.dto.crypto;

import java.io.Serializable;

/**
 * Places an order on a quote; used for buys and sells.
 */
public class PlaceBuyOrderRequest implements Serializable {
    private String quoteId;

    public void setQuoteId(String quoteId) {
        this.quoteId = quoteId;
    }
}
