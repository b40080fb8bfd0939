package com.upi.hcesdk.api;

/**
 * Stand-in for the UnionPay HCE SDK's list of who verified the cardholder, which has no served
 * package.
 */
public enum CVMVerifyingEntity {
    MOBILE_APPLICATION
}
