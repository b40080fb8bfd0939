/*
 * Carries the first cashier response: whether an account is open, the order token, the currency
 * icon, the trade order and the payment source options.
 */
package com.evdatro.android.hundun.dto.crypto.cashier;

import java.io.Serializable;
import java.util.List;

public class CryptoCashierInitialResult implements Serializable {
    /**
     * A primitive boolean, so a missing value reads as false.
     */
    public boolean accountOpened;
    public String token;
    public String currencyIcon;
    public CryptoTradeOrderInfo tradeOrder;
    public List<CryptoCashierPayVia> paySourceOptions;
}
