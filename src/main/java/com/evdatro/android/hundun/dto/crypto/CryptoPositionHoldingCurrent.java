/*
 * Current holdings: a list of per-currency positions plus total balance, total quote balance,
 * total change and change rate, with direction kept as a string.
 */
package com.evdatro.android.hundun.dto.crypto;

import com.evdatro.android.hundun.dto.HundunAmount;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class CryptoPositionHoldingCurrent implements Serializable {

    public List<CryptoPositionHoldingInfo> holdingList;
    public HundunAmount totalBalance;
    public HundunAmount totalQuoteBalance;
    public HundunAmount totalChange;
    public BigDecimal totalChangeRate;
    public String direction;
}
