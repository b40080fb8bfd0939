/*
 * Wraps an encrypted payment password string as a final BaseValue that is never null.
 */
package com.evdatro.android.paycode.domain.value;

import com.evdatro.android.modeling.domain.value.BaseValue;

import java.util.Objects;

public final class EncryptedPaymentPassword extends BaseValue<String> {

    /**
     * Private, so with() is the only way to build one, and every instance has passed its null
     * check.
     */
    private EncryptedPaymentPassword(String value) {
        super(value);
    }

    public static EncryptedPaymentPassword with(String value) {
        Objects.requireNonNull(value, "EncryptedPaymentPassword value should not be null");
        return new EncryptedPaymentPassword(value);
    }
}
