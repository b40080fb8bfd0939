/*
 * Lists the payment method kinds with the lowercase string values they are matched against when
 * parsing.
 */
package com.evdatro.android.cashdesk.domain.value.paymentmethod;

import com.evdatro.android.unbreakable.Option;

public enum PaymentMethodType {

    Balance("balance"),
    CardPay("card_pay"),
    SessionPay("session_pay"),
    QuickPay("quick_pay"),
    OnlineBlank("online_bank"),
    QRCode("qr_code"),
    GreenPointPay("gp_pay"),
    RedirectLink("redirect_link"),
    NyuCardPay("nyu_card_pay"),
    DevicePay("device_pay");

    public final String value;

    PaymentMethodType(String value) {
        this.value = value;
    }

    /**
     * Compares case-insensitively and returns the first match. For example, "GP_PAY" gives
     * GreenPointPay. Unknown strings and null give Option.none(), since equalsIgnoreCase(null) is
     * false.
     */
    public static Option<PaymentMethodType> with(String value) {
        for (PaymentMethodType x : PaymentMethodType.values()) {
            if (x.value.equalsIgnoreCase(value)) {
                return Option.some(x);
            }
        }
        return Option.none();
    }
}
