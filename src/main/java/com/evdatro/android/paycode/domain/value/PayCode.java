/*
 * Tags a payment code string by its kind. Because the constructors are package-private, other
 * packages can build an EMVCo QR value or a bar code value only through the two static factories.
 */
package com.evdatro.android.paycode.domain.value;

import com.evdatro.android.modeling.domain.value.BaseValue;

public abstract class PayCode extends BaseValue<String> {

    PayCode(String value) {
        super(value);
    }

    public static EMVCoQRCode emvCoQRCode(String value) {
        return new EMVCoQRCode(value);
    }

    public static BarCode barCode(String value) {
        return new BarCode(value);
    }

    public static final class EMVCoQRCode extends PayCode {
        EMVCoQRCode(String value) {
            super(value);
        }
    }

    public static final class BarCode extends PayCode {
        BarCode(String value) {
            super(value);
        }
    }
}
