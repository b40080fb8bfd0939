package com.upi.hcesdk.exception;

/**
 * Stand-in for the UnionPay HCE SDK's DBNotInitialisedException, which has no served package.
 */
public class DBNotInitialisedException extends Exception {
    public DBNotInitialisedException(String message) {
        super(message);
    }
}
