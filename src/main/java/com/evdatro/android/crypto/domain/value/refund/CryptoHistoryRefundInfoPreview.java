/*
 * Serializable summary of one refund history entry, holding a subset of the detail fields;
 * CryptoHistoryRefundResp carries these in its items list.
 */
package com.evdatro.android.crypto.domain.value.refund;

import com.evdatro.android.hundun.dto.HundunAmount;

import java.io.Serializable;

public class CryptoHistoryRefundInfoPreview implements Serializable {
    public String id;
    public Long createdTime;
    public String subject;
    public String status;
    public HundunAmount refundAmount;
}
