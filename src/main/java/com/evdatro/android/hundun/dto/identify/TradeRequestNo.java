/*
 * Wraps one long trade request number in a serializable holder.
 */
package com.evdatro.android.hundun.dto.identify;

import java.io.Serializable;

public class TradeRequestNo implements Serializable {
    public long tradeRequestNo;
}
