package com.evdatro.android.hundun.dto;

/**
 * Mutable bag of the four code strings, bar and QR for two channels, that a screen state carries
 * for rendering.
 */
public class CpcViewData {
    public String pbBarCode;
    public String upiBarCode;
    public String pbQrCode;
    public String upiQrCode;

}
