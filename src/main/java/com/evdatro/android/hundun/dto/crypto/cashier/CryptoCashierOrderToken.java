/*
 * Wraps a cashier order token in an immutable holder. The only way to build one is with, which
 * rejects null.
 */
package com.evdatro.android.hundun.dto.crypto.cashier;

import java.util.Objects;

public class CryptoCashierOrderToken {

    public final String token;

    /**
     * This constructor is private, so every instance passes the null check in with.
     */
    private CryptoCashierOrderToken(String token) {
        this.token = token;
    }

    public static CryptoCashierOrderToken with(String token) {
        // validate the order token
        Objects.requireNonNull(token, "cryptoOrderToken should not be null");
        return new CryptoCashierOrderToken(token);
    }

}
