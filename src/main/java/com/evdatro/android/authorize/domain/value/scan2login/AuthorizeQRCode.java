/*
 * Wraps a QR code string as a typed value so it cannot be mixed up with other strings; instances
 * come from with.
 */
package com.evdatro.android.authorize.domain.value.scan2login;

import com.evdatro.android.modeling.domain.value.BaseValue;

public final class AuthorizeQRCode extends BaseValue<String> {
    protected AuthorizeQRCode(String value) {
        super(value);
    }

    public static AuthorizeQRCode with(String value) {
        return new AuthorizeQRCode(value);
    }
}
