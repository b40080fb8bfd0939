package com.upi.hcesdk.api;

/**
 * Stand-in for the UnionPay HCE SDK's token life-cycle states, which have no served package.
 */
public enum TokenState {
    ACTIVE, SUSPENDED, DELETED
}
