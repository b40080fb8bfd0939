package com.upi.hcesdk.exception;

/**
 * Stand-in for the UnionPay HCE SDK's NoMoreTokenException, which has no served package.
 */
public class NoMoreTokenException extends Exception {
    public NoMoreTokenException(String message) {
        super(message);
    }
}
