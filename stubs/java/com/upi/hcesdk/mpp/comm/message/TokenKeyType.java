package com.upi.hcesdk.mpp.comm.message;

/**
 * Stand-in for the UnionPay HCE SDK's limited-use key as the server sends it, which has no served
 * package: the key's id and its value in hex.
 */
public class TokenKeyType {
    public String keyId;
    public String keyValue;
}
