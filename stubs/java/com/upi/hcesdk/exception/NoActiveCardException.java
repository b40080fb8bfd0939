package com.upi.hcesdk.exception;

/**
 * Stand-in for the UnionPay HCE SDK's NoActiveCardException, which has no served package.
 */
public class NoActiveCardException extends Exception {
    public NoActiveCardException(String message) {
        super(message);
    }
}
