/*
 * Immutable pair of a QR code value and its scan status, built only through create.
 */
package com.evdatro.android.base.capacity.scan.model;

import java.util.Objects;

/**
 * 授权token
 * <p>
 * 二维码码值相关的数据，在后续请求（授权或拒绝等）时，需带上
 */
public final class AuthorizationToken2 {
    public final String qrCode;
    public final ScanStatus status;

    private AuthorizationToken2(String qrCode, ScanStatus status) {
        this.qrCode = qrCode;
        this.status = status;
    }

    /**
     * Throws NullPointerException if either argument is null, so an existing token always holds
     * both values.
     */
    public static AuthorizationToken2 create(String qrCode,
                                             ScanStatus status) {
        Objects.requireNonNull(qrCode, "AuthorizationToken: qrCode should not be null");
        Objects.requireNonNull(status, "AuthorizationToken: status should not be null");
        return new AuthorizationToken2(qrCode, status);
    }
}
