/*
 * Four constants naming limit UI actions; they carry no fields.
 */
package com.evdatro.android.hundun.dto.cover;

public enum LimitUiAction {
    KYC,
    EXCHANGE_GP,
    VIRTUAL_CARD_BLOCK,
    ID_EXPIRE,
}
