/*
 * Pairs a QR code with its authorization status in one value, made through with because the
 * constructor is protected, and read back through qrCode and status.
 */
package com.evdatro.android.authorize.domain.value.scan2login;

import com.evdatro.android.modeling.domain.value.BaseValue;
import com.evdatro.android.unbreakable.Tuple2;

public final class AuthorizationToken extends BaseValue<Tuple2<AuthorizeQRCode, AuthorizationStatus>> {
    protected AuthorizationToken(Tuple2<AuthorizeQRCode, AuthorizationStatus> value) {
        super(value);
    }

    /**
     * The code goes in the first tuple slot and the status in the second, which the accessors rely
     * on.
     */
    public static AuthorizationToken with(AuthorizeQRCode qrCode, AuthorizationStatus status) {
        return new AuthorizationToken(Tuple2.with(qrCode, status));
    }

    public AuthorizeQRCode qrCode() {
        return value._1;
    }

    public AuthorizationStatus status() {
        return value._2;
    }

}
