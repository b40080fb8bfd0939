/*
 * Wraps a string as a value whose only factory rejects null, so every instance holds a non-null
 * string.
 */
package com.evdatro.android.cashdesk.domain.value.paymentmethod;

import com.evdatro.android.modeling.domain.value.BaseValue;

import java.util.Objects;

public final class EncryptedCVV extends BaseValue<String> {

    private EncryptedCVV(String value) {
        super(value);
    }

    /**
     * Only null is rejected; the text itself is not checked.
     */
    public static EncryptedCVV with(String value) {
        Objects.requireNonNull(value, "EncryptedCVV value should not be null");
        return new EncryptedCVV(value);
    }
}
