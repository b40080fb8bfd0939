/*
 * Typed wrapper for a DES key string, built by EncryptService.createSecureKey or from an existing
 * string through with() or the constructor.
 */
package com.evdatro.android.transfer.domain.value;

import com.evdatro.android.modeling.domain.value.BaseValue;

public class SecureKey extends BaseValue<String> {
    public SecureKey(String value) {
        super(value);
    }

    public static SecureKey with(String value) {
        return new SecureKey(value);
    }
}
