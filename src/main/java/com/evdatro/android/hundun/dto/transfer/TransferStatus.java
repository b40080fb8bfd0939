package com.evdatro.android.hundun.dto.transfer;

/**
 * Held in TransferPayeeState.status. The other two constants name KYC limit reasons.
 */
public enum TransferStatus {

    //通过
    PASS,

    //未开通KYC
    NO_KYC_LIMIT,

    //超过KYC额度
    EXCEED_LIMIT
}
