package com.evdatro.android.hundun.dto.transfer;

/**
 * Parcelled by ordinal in TransferPayeeMobileInfo, so keep this constant order.
 */
public enum TransferPayeeStatus {

    //是kyc用户
    KYC,

    //非kyc用户
    NO_KYC,

    //未注册
    UNREGISTERED
}
