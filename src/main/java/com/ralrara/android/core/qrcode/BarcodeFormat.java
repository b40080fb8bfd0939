package com.ralrara.android.core.qrcode;

/**
 * Enumerates barcode formats known to this package.
 */
public enum BarcodeFormat {
    /**
     * Only these two formats are defined in this package.
     */
    CODE_128,
    QR_CODE,
}
