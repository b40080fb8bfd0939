package com.upi.hcesdk.exception;

/**
 * Stand-in for the UnionPay HCE SDK's ApduProcessingException, which has no served package.
 */
public class ApduProcessingException extends Exception {
    public ApduProcessingException(String message) {
        super(message);
    }
}
