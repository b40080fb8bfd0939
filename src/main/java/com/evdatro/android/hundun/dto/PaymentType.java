/*
 * Kinds of payment a method item can use, with eight constants and one static accessor for each.
 */
package com.evdatro.android.hundun.dto;

//支付类型
public enum PaymentType {

    //余额
    Balance,
    //卡支付
    CardPay,
    //会话支付
    SessionPay,

    QuickPay,
    //网银支付
    OnlineBank,
    //二维码
    QRCode,

    GpPay,
    //跳转链接
    RedirectLink;

    /**
     * Each accessor returns the shared enum constant, so results can be compared with ==.
     */
    public static PaymentType balance() {
        return Balance;
    }

    public static PaymentType cardPay() {
        return CardPay;
    }

    public static PaymentType sessionPay() {
        return SessionPay;
    }

    public static PaymentType quickPay() {
        return QuickPay;
    }

    public static PaymentType onlineBank() {
        return OnlineBank;
    }

    public static PaymentType qrCode() {
        return QRCode;
    }

    public static PaymentType gpPay() {
        return GpPay;
    }

    public static PaymentType redirectLink() {
        return RedirectLink;
    }
}
