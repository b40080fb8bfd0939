package com.upi.hcesdk.api.service;

import com.upi.hcesdk.api.Token;
import com.upi.hcesdk.api.TokenState;
import com.upi.hcesdk.exception.NoActiveCardException;
import com.upi.hcesdk.exception.NoCardException;
import com.upi.hcesdk.exception.NoMoreTokenException;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the UnionPay HCE SDK's card service, which has no served package: the tokens on
 * this phone and which one pays by default.
 */
public class CardService {
    final Map<String, Token> tokens = new LinkedHashMap<>();
    String defaultTokenId;

    CardService() {
    }

    public Token getDefaultToken() throws NoCardException {
        Token token = defaultTokenId == null ? null : tokens.get(defaultTokenId);
        if (token == null) {
            throw new NoCardException("no default card");
        }
        return token;
    }

    public Token getToken(String tokenID) throws NoCardException {
        Token token = tokens.get(tokenID);
        if (token == null) {
            throw new NoCardException("no card for token " + tokenID);
        }
        return token;
    }

    /**
     * Only an active token that still holds keys can become the default.
     */
    public void setDefaultoken(Token token) throws NoActiveCardException, NoMoreTokenException, NoCardException {
        if (token == null || !tokens.containsKey(token.tokenID)) {
            throw new NoCardException("unknown card");
        }
        if (token.state != TokenState.ACTIVE) {
            throw new NoActiveCardException("card is " + token.state);
        }
        if (token.keys.isEmpty()) {
            throw new NoMoreTokenException("card has no keys left");
        }
        defaultTokenId = token.tokenID;
        HceApiService.getInstance().save();
    }
}
