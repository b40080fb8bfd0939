/*
 * Holds a fail reason code constant comparable with CashDeskPaymentDetailResult.failReasonCode.
 */
package com.evdatro.android.hundun.dto.cashdesk;

public class CashDeskPaymentResultFailReasonCode {
    public static final String NYU_TOKEN_INVALID = "NYU_TOKEN_INVALID"; // Nyu Token 失效
}
