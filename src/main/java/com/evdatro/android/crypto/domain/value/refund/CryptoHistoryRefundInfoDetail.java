/*
 * Serializable full record of one refund history entry, linking back to an original order id and
 * holding the refunded amount as a HundunAmount.
 */
package com.evdatro.android.crypto.domain.value.refund;

import com.evdatro.android.hundun.dto.HundunAmount;

import java.io.Serializable;

public class CryptoHistoryRefundInfoDetail implements Serializable {
    public String id;
    public Long createdTime;
    public String orgOrderId;
    public String subject;
    public HundunAmount refundAmount;
    public String status;
    public String merchantName;
    public String merchantOrderNo;
}
