/*
 * Maps ten payment type constants to lowercase snake_case wire strings and parses such strings
 * back through with.
 */
package com.evdatro.android.hundun.dto.cashdesk;

public enum CashDeskPaymentType {

    Balance("balance"),
    CardPay("card_pay"),
    SessionPay("session_pay"),
    QuickPay("quick_pay"),
    OnlineBank("online_bank"),
    QRCode("qr_code"),
    GpPay("gp_pay"), // 积分代币支付方式
    DevicePay("device_pay"), // 此类别的支付方式需要设备redirect操作
    NyuCardPay("nyu_card_pay"), // 此类别需要跳转到 Nyu 的 H5
    RedirectLink("redirect_link"), // 跳转链接类支付方式
    ;

    public String type;

    CashDeskPaymentType(String type) {
        this.type = type;
    }

    /**
     * Scans the constants in declaration order and compares case-insensitively, so "Card_Pay"
     * yields CardPay; an unknown string or null input returns null, because equalsIgnoreCase(null)
     * is false.
     */
    public static CashDeskPaymentType with(String type) {
        for (CashDeskPaymentType t : values()) {
            if (t.type.equalsIgnoreCase(type)) {
                return t;
            }
        }
        return null;
    }
}
