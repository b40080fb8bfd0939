/*
 * Typed wrapper for the uppercase hex ciphertext that EncryptService.encryptContactInfo returns.
 */
package com.evdatro.android.transfer.domain.value;

import com.evdatro.android.modeling.domain.value.BaseValue;

public class EncryptContactInfo extends BaseValue<String> {
    public EncryptContactInfo(String value) {
        super(value);
    }
}
