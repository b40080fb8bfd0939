/*
 * Typed wrapper for a QR code string; the protected constructor steers callers to with() while
 * still allowing subclasses.
 */
package com.evdatro.android.transfer.domain.value;

import com.evdatro.android.modeling.domain.value.BaseValue;

public class QrCode extends BaseValue<String> {

    protected QrCode(String value) {
        super(value);
    }

    public static QrCode with(String value) {
        return new QrCode(value);
    }
}
