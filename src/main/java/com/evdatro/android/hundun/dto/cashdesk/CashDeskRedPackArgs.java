/*
 * Serializable red packet query argument holding a single voucher number.
 */
package com.evdatro.android.hundun.dto.cashdesk;

import java.io.Serializable;

public class CashDeskRedPackArgs implements Serializable {
    public String voucherNo; // 查询参数（支付流水号）
}
