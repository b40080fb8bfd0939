/*
 * Serializable summary of one payment history entry, holding a subset of the detail fields;
 * CryptoHistoryPaymentResp carries these in its items list.
 */
package com.evdatro.android.crypto.domain.value.payment;

import com.evdatro.android.hundun.dto.HundunAmount;

import java.io.Serializable;

public class CryptoHistoryPaymentInfoPreview implements Serializable {
    public String id;
    public Long createdTime;
    public String subject;
    public String status;
    public HundunAmount totalAmount;
}
