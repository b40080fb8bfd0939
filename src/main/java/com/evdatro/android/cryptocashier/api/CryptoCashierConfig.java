/*
 * Immutable holder for the token passed to the cashier flow.
 */
package com.evdatro.android.cryptocashier.api;

public final class CryptoCashierConfig {
    public final String token;

    public CryptoCashierConfig(String token) {
        this.token = token;
    }
}
