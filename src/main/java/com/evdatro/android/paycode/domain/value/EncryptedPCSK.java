/*
 * Wraps an encrypted PCSK string as a final BaseValue that is never null.
 */
package com.evdatro.android.paycode.domain.value;

import com.evdatro.android.modeling.domain.value.BaseValue;

import java.util.Objects;

public final class EncryptedPCSK extends BaseValue<String> {

    /**
     * Private, so with() is the only way to build one, and every instance has passed its null
     * check.
     */
    private EncryptedPCSK(String value) {
        super(value);
    }

    public static EncryptedPCSK with(String value) {
        Objects.requireNonNull(value, "EncryptedPCSK value should not be null");
        return new EncryptedPCSK(value);
    }
}
