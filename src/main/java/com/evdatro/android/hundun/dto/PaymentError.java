/*
 * Immutable payment error holding a required i18n code plus an i18n message and a plain message,
 * each wrapped in HundunOption.
 */
package com.evdatro.android.hundun.dto;

import com.evdatro.android.hundun.HundunOption;

public final class PaymentError {
    public final String i18Code;
    public final HundunOption<String> i18Message;
    public final HundunOption<String> message;

    /**
     * The constructor is private, so create is the only way to build an instance.
     */
    private PaymentError(String i18Code, HundunOption<String> i18Message, HundunOption<String> message) {
        this.i18Code = i18Code;
        this.i18Message = i18Message;
        this.message = message;
    }


    public static PaymentError create(String i18Code, HundunOption<String> i18Msg, HundunOption<String> message) {
        return new PaymentError(i18Code, i18Msg, message);
    }

}
