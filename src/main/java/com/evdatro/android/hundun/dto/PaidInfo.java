/*
 * Immutable record of one completed payment: the order and channel codes, three Amount values,
 * card number and type held in HundunOption wrappers, and a long point count. Every field is final
 * and set once, either by the public constructor or by create.
 */
package com.evdatro.android.hundun.dto;

import com.evdatro.android.hundun.HundunOption;

public class PaidInfo {
    public final String paymentOrderNo;
    public final String paymentChannelCode;
    public final Amount payAmount;
    public final Amount discountAmount;
    public final Amount gpAmount;
    /**
     * Unlike the plain String fields above, the card number and card type come wrapped in
     * HundunOption.
     */
    public final HundunOption<String> cardNo;
    public final HundunOption<String> cardType;
    public final long gPointCount;

    public PaidInfo(String paymentOrderNo, String paymentChannelCode, Amount payAmount, Amount discountAmount, Amount gpAmount, HundunOption<String> cardNo, HundunOption<String> cardType, long gPointCount) {
        this.paymentOrderNo = paymentOrderNo;
        this.paymentChannelCode = paymentChannelCode;
        this.payAmount = payAmount;
        this.discountAmount = discountAmount;
        this.gpAmount = gpAmount;
        this.cardNo = cardNo;
        this.cardType = cardType;
        this.gPointCount = gPointCount;
    }

    /**
     * Static factory that passes all eight arguments, in the same order, to the constructor, with
     * no checks, so nulls are stored as given.
     */
    public static PaidInfo create(String paymentOrderNo, String paymentChannelCode, Amount payAmount, Amount discountAmount, Amount gpAmount, HundunOption<String> cardNo, HundunOption<String> cardType, long gPointCount) {
        return new PaidInfo(paymentOrderNo, paymentChannelCode, payAmount, discountAmount, gpAmount, cardNo, cardType, gPointCount);
    }
}
