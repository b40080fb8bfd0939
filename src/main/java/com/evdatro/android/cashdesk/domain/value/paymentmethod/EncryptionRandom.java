/*
 * Wraps a string as a value whose only factory rejects null, so every instance holds a non-null
 * string.
 */
package com.evdatro.android.cashdesk.domain.value.paymentmethod;

import com.evdatro.android.modeling.domain.value.BaseValue;

import java.util.Objects;

public final class EncryptionRandom extends BaseValue<String> {

    private EncryptionRandom(String value) {
        super(value);
    }

    /**
     * Only null is rejected; the content is stored as given.
     */
    public static EncryptionRandom with(String value) {
        Objects.requireNonNull(value, "EncryptionRandom value should not be null");
        return new EncryptionRandom(value);
    }
}
