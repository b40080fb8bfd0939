/*
 * Immutable query for quote history: a coin type and a CryptoPeriod, both fixed by the
 * constructor.
 */
package com.evdatro.android.hundun.dto.crypto;

import java.io.Serializable;

public class CryptoQuotesCoinHistory implements Serializable {

    public final String coinType;
    public final CryptoPeriod period;

    public CryptoQuotesCoinHistory(String coinType, CryptoPeriod period) {
        this.coinType = coinType;
        this.period = period;
    }
}
