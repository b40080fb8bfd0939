package com.upi.hcesdk.exception;

/**
 * Stand-in for the UnionPay HCE SDK's NoCardException, which has no served package.
 */
public class NoCardException extends Exception {
    public NoCardException(String message) {
        super(message);
    }
}
