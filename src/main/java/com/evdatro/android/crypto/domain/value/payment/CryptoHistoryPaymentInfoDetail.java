/*
 * Serializable full record of one crypto payment history entry, with the total held as a
 * HundunAmount and a nullable Long creation time.
 */
package com.evdatro.android.crypto.domain.value.payment;

import com.evdatro.android.hundun.dto.HundunAmount;

import java.io.Serializable;

public class CryptoHistoryPaymentInfoDetail implements Serializable {
    public String id;
    public String merchantName;
    public HundunAmount totalAmount;
    public Long createdTime;
    public String subject;
    public String status;
    public String merchantOrderNo;
    public String payChannel;
}
