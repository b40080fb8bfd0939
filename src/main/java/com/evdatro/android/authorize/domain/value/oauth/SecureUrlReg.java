/*
 * Wraps one secure-URL regex; buildExternalData tests whole redirect overrides against it with
 * String.matches.
 */
package com.evdatro.android.authorize.domain.value.oauth;

import com.evdatro.android.modeling.domain.value.BaseValue;

public final class SecureUrlReg extends BaseValue<String> {

    protected SecureUrlReg(String value) {
        super(value);
    }

    public static SecureUrlReg with(String value) {
        return new SecureUrlReg(value);
    }
}
