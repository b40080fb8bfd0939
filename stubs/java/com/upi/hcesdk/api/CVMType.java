package com.upi.hcesdk.api;

/**
 * Stand-in for the UnionPay HCE SDK's cardholder verification kinds, which have no served package.
 */
public enum CVMType {
    PASSCODE
}
