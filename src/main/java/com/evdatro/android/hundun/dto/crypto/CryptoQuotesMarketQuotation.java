/*
 * Prices for one symbol (current, old, sell and buy), each as BigDecimal for exact decimal values.
 */
package com.evdatro.android.hundun.dto.crypto;

import java.io.Serializable;
import java.math.BigDecimal;

public class CryptoQuotesMarketQuotation implements Serializable {

    public String symbol;
    public BigDecimal currentPrice;
    public BigDecimal oldPrice;
    public BigDecimal sellPrice;
    public BigDecimal buyPrice;

}
