/*
 * String value type built only through with, which hands the value to the private constructor
 * without a null check.
 */
package com.evdatro.android.rskidf.password.domain.value.biz;

import com.evdatro.android.modeling.domain.value.BaseValue;

public class PasswordCredential extends BaseValue<String> {
    private PasswordCredential(String value) {
        super(value);
    }

    public static PasswordCredential with(String value) {
        return new PasswordCredential(value);
    }
}
