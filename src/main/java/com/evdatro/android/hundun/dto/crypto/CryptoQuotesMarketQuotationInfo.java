/*
 * Pairs one market quotation with a long date value.
 */
package com.evdatro.android.hundun.dto.crypto;

import java.io.Serializable;

public class CryptoQuotesMarketQuotationInfo implements Serializable {

    public long date;
    public CryptoQuotesMarketQuotation quotation;
}
