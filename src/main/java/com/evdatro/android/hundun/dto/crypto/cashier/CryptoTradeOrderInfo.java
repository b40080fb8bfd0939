/*
 * Summarises the trade order behind a cashier payment: id, subject, amount, expiry, merchant and
 * voucher numbers, and payee. The boxed Long fields stay null when absent.
 */
package com.evdatro.android.hundun.dto.crypto.cashier;

import com.evdatro.android.hundun.dto.HundunAmount;

import java.io.Serializable;

public class CryptoTradeOrderInfo implements Serializable {
    public Long tradeOrderId;
    public String subject;
    public HundunAmount orderAmount;
    public Long expiredTime;
    public String merchantOrderNo;
    public String voucherNo;
    public CryptoCashierPayee payee;
}
