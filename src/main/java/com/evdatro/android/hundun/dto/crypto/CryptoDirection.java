/*
 * Two-way trade side, BUY or SELL, used by quotation requests and orders.
 */
package com.evdatro.android.hundun.dto.crypto;

public enum CryptoDirection {
    BUY,
    SELL,
    ;
}
