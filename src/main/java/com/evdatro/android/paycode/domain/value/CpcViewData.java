/*
 * Four public code strings, a QR and a bar form for each code kind.
 */
package com.evdatro.android.paycode.domain.value;

public class CpcViewData {
    public String upiQrCode;
    public String upiBarCode;
    public String pbQrCode;
    public String pbBarCode;
}
