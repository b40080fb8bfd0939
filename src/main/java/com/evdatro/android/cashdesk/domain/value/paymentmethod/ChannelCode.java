/*
 * Wraps a string channel code as a value and offers shared constants for known channels.
 */
package com.evdatro.android.cashdesk.domain.value.paymentmethod;

import com.evdatro.android.modeling.domain.value.BaseValue;

public final class ChannelCode extends BaseValue<String> {

    private ChannelCode(String value) {
        super(value);
    }

    /**
     * Performs no null check of its own, unlike the Encrypted* value factories.
     */
    public static ChannelCode with(String value) {
        return new ChannelCode(value);
    }

    //网银
    public static ChannelCode PERSONAL_ONLINE_BANK = with("04");
    //余额
    public static ChannelCode BALANCE_PAYMENT = with("14");
    /**
     * Each constant is created once, when the class initializes, by wrapping its code string
     * through with().
     */
    public static ChannelCode QUICK_PAYMENT = with("15");
    //先享后付
    public static ChannelCode PAY_LATER = with("20");
    //Quick Pay
    public static ChannelCode QUICK_PAY = with("17");
    //SamSung Pay
    public static ChannelCode SamSung_PAY = with("37");
    //Google Pay
    public static ChannelCode Google_PAY = with("36");
    public static ChannelCode NYU_PAY = with("33");


}
