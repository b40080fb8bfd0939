package com.upi.hcesdk.api;

/**
 * Stand-in for the UnionPay HCE SDK's consumer-device cardholder verification result, which has
 * no served package: whether the cardholder was verified on the phone, how and by whom.
 */
public class CDCVMResult {
    public final boolean verified;
    final CVMType type;
    final CVMVerifyingEntity entity;

    public CDCVMResult(boolean verified, CVMType type, CVMVerifyingEntity entity) {
        this.verified = verified;
        this.type = type;
        this.entity = entity;
    }
}
