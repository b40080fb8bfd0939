/*
 * Wraps a string as a value whose only factory rejects null, so every instance holds a non-null
 * string.
 */
package com.evdatro.android.cashdesk.domain.value.paymentmethod;

import com.evdatro.android.modeling.domain.value.BaseValue;

import java.util.Objects;

public final class EncryptedBankAccountName extends BaseValue<String> {

    private EncryptedBankAccountName(String value) {
        super(value);
    }

    /**
     * Applies no format or length check; only null is rejected.
     */
    public static EncryptedBankAccountName with(String value) {
        Objects.requireNonNull(value, "EncryptedBankAccountName value should not be null");
        return new EncryptedBankAccountName(value);
    }
}
