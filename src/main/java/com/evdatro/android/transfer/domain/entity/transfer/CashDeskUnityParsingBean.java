package com.evdatro.android.transfer.domain.entity.transfer;

/**
 * What the server makes of a scanned QR code (the transfer QR code repository's answer).
 */
public class CashDeskUnityParsingBean {
}
