/*
 * One held currency: its balance and quote balance as HundunAmount, its price and change rate as
 * BigDecimal, and a direction string.
 */
package com.evdatro.android.hundun.dto.crypto;

import com.evdatro.android.hundun.dto.HundunAmount;

import java.io.Serializable;
import java.math.BigDecimal;

public class CryptoPositionHoldingInfo implements Serializable {

    public String currency;
    public HundunAmount balance;
    public HundunAmount quoteBalance;
    public BigDecimal price;
    public BigDecimal changeRate;
    public String direction;
}
