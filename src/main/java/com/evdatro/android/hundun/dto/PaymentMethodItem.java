/*
 * Immutable description of one selectable payment channel. It carries its availability, its
 * PaymentType, a channel code and title, and optional display data (short number, subtitle,
 * redirect and icon URLs, channel id) wrapped in HundunOption. The private constructor means every
 * instance comes from create. toString prints all ten fields for logging. PaymentMethods collects
 * these items into a list.
 */
package com.evdatro.android.hundun.dto;

import com.evdatro.android.hundun.HundunOption;

public class PaymentMethodItem {
    public final PaymentMethodAvailability availability;
    public final PaymentType paymentType;
    public final String channelCode;
    public final HundunOption<String> shortNo;
    public final String title;
    public final HundunOption<String> subTitle;
    public final HundunOption<String> redirectUrl;
    public final HundunOption<String> logoIconUrl;
    public final HundunOption<String> tipIconUrl;
    /**
     * The channel id is held as a boxed Integer inside HundunOption rather than as a primitive
     * int.
     */
    public final HundunOption<Integer> channelId;

    private PaymentMethodItem(PaymentMethodAvailability availability, PaymentType paymentType, String channelCode, HundunOption<String> shortNo, String title, HundunOption<String> subTitle, HundunOption<String> redirectUrl, HundunOption<String> logoIconUrl, HundunOption<String> tipIconUrl, HundunOption<Integer> channelId) {
        this.availability = availability;
        this.paymentType = paymentType;
        this.channelCode = channelCode;
        this.shortNo = shortNo;
        this.title = title;
        this.subTitle = subTitle;
        this.redirectUrl = redirectUrl;
        this.logoIconUrl = logoIconUrl;
        this.tipIconUrl = tipIconUrl;
        this.channelId = channelId;
    }

    /**
     * The parameter order matches the private constructor exactly; only channelCode and title are
     * plain Strings, and nothing is validated.
     */
    public static PaymentMethodItem create(PaymentMethodAvailability availability, PaymentType paymentType, String channelCode, HundunOption<String> shortNo
            , String title, HundunOption<String> subTitle
            , HundunOption<String> redirectUrl, HundunOption<String> logoIconUrl, HundunOption<String> tipIconUrl, HundunOption<Integer> channelId) {
        return new PaymentMethodItem(availability, paymentType, channelCode, shortNo, title, subTitle, redirectUrl, logoIconUrl, tipIconUrl, channelId);
    }

    /**
     * channelCode and title are quoted because they are raw Strings; the HundunOption fields print
     * through their own toString.
     */
    @Override
    public String toString() {
        return "PaymentMethodItem{" +
                "availability=" + availability +
                ", paymentType=" + paymentType +
                ", channelCode='" + channelCode + '\'' +
                ", shortNo=" + shortNo +
                ", title='" + title + '\'' +
                ", subTitle=" + subTitle +
                ", redirectUrl=" + redirectUrl +
                ", logoIconUrl=" + logoIconUrl +
                ", tipIconUrl=" + tipIconUrl +
                ", channelId=" + channelId +
                '}';
    }
}
