/*
 * Reply to placing an order, with its number, amount, currency and a token.
 */
package com.evdatro.android.mobtopup.domain.entity.topup;

public class MobileTopUpOrderBean {
    public String currency;
    public String orderAmount;
    public String orderNo;
    public String token;
}
