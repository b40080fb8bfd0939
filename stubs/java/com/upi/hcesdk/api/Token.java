package com.upi.hcesdk.api;

import com.upi.hcesdk.mpp.comm.message.TokenKeyType;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the UnionPay HCE SDK's card token, which has no served package: the token that
 * stands for the card on this phone, its state, and its unused limited-use keys. The fields are
 * the stand-in's own bookkeeping, kept by HceApiService.
 */
public class Token {
    public final String tokenID;
    public final String pan;
    public final String expiry;
    public final String lukSecret;
    public TokenState state = TokenState.ACTIVE;
    public final List<TokenKeyType> keys = new ArrayList<>();
    public int atc;

    public Token(String tokenID, String pan, String expiry, String lukSecret) {
        this.tokenID = tokenID;
        this.pan = pan;
        this.expiry = expiry;
        this.lukSecret = lukSecret;
    }

    public String getTokenID() {
        return tokenID;
    }
}
