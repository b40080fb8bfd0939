/*
 * Request holder with one field, the QR code string.
 */
package com.evdatro.android.transfer.domain.repo.dto;

public class ItcTaxiReq {
    public String qrCode;
}
