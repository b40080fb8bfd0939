/*
 * Serializable share detail query holding one trade order number.
 */
package com.evdatro.android.hundun.dto.cashdesk;

import java.io.Serializable;

public class CashDeskShareDetailArgs implements Serializable {
    public String tradeOrderNo; // 支付流水号
}
