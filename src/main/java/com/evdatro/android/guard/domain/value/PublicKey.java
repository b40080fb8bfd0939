/*
 * Typed wrapper for a public key string. GuardPresenter copies its value into the request it
 * pushes to the server.
 */
package com.evdatro.android.guard.domain.value;

import com.evdatro.android.modeling.domain.value.BaseValue;

public final class PublicKey extends BaseValue<String> {
    protected PublicKey(String value) {
        super(value);
    }

    public static PublicKey with(String publicKey) {
        return new PublicKey(publicKey);
    }
}
