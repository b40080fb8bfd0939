/*
 * A list of dated quotations together with the CryptoPeriod they cover.
 */
package com.evdatro.android.hundun.dto.crypto;

import java.io.Serializable;
import java.util.List;

public class CryptoQuotesMarketQuotations implements Serializable {

    public CryptoPeriod period;
    public List<CryptoQuotesMarketQuotationInfo> list;


}
