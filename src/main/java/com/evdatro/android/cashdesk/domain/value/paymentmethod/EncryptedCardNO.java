/*
 * Wraps a string as a value whose only factory rejects null, so every instance holds a non-null
 * string.
 */
package com.evdatro.android.cashdesk.domain.value.paymentmethod;

import com.evdatro.android.modeling.domain.value.BaseValue;

import java.util.Objects;

public final class EncryptedCardNO extends BaseValue<String> {

    private EncryptedCardNO(String value) {
        super(value);
    }

    /**
     * Only null is rejected; no length or format check is made.
     */
    public static EncryptedCardNO with(String value) {
        Objects.requireNonNull(value, "EncryptedCardNO value should not be null");
        return new EncryptedCardNO(value);
    }
}
