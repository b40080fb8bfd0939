/*
 * Enumerates payment method kinds, each holding the type string found in PayMethodItem.type. All
 * of them are lowercase except REDIRECTLINK, whose string is "RedirectLink". No lookup from string
 * to constant is defined here.
 */
package com.evdatro.android.paycode.domain.value.resp;

public enum PayMethodType {
    BALANCE("balance"),
    CARDPAY("card_pay"),
    SESSIONPAY("session_pay"),
    QUICKPAY("quick_pay"),
    ONLINEBANK("online_bank"),
    QRCODE("qr_code"),
    GPPAY("gp_pay"),
    REDIRECTLINK("RedirectLink");

    public String type;

    PayMethodType(String type) {
        this.type = type;
    }

}
