/*
 * Enumerates three authentication mask constants: payment password, fingerprint and face.
 */
package com.evdatro.android.hundun.dto.cashdesk;

public enum CashDeskAuthMask {
    PAYMENT_PASSWORD,
    FIDO_FINGER,
    FIDO_FACE, // 扫脸
}
