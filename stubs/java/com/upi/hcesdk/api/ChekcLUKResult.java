package com.upi.hcesdk.api;

/**
 * Stand-in for the UnionPay HCE SDK's limited-use-key check, which has no served package: whether
 * the token runs short of keys, and the secret the server needs to send new ones.
 */
public class ChekcLUKResult {
    private final boolean needReplenishTokenLUK;
    private final String lukSecret;

    public ChekcLUKResult(boolean needReplenishTokenLUK, String lukSecret) {
        this.needReplenishTokenLUK = needReplenishTokenLUK;
        this.lukSecret = lukSecret;
    }

    public boolean getNeedReplenishTokenLUK() {
        return needReplenishTokenLUK;
    }

    public String getLukSecret() {
        return lukSecret;
    }
}
