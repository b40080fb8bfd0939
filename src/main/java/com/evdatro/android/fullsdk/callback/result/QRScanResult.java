/*
 * Wraps an optional scanned QR code string, empty when nothing was read.
 */
package com.evdatro.android.fullsdk.callback.result;

import com.evdatro.android.modeling.domain.value.BaseValue;
import com.evdatro.android.unbreakable.Option;

public final class QRScanResult extends BaseValue<Option<String>> {

    protected QRScanResult(Option<String> value) {
        super(value);
    }

    public static QRScanResult nothing() {
        return new QRScanResult(Option.none());
    }

    public static QRScanResult someCode(String qrCodeString) {
        // A null code is treated as no scan, so someCode never wraps null in the Option.
        if (qrCodeString == null) {
            return nothing();
        }
        return new QRScanResult(Option.some(qrCodeString));
    }

}
