/*
 * Immutable result of a completed payment; every field is final and assigned once by the
 * constructor, which checks nothing.
 */
package com.evdatro.android.paycode.domain.value;

public class NewPaidInfo {

    public final String paymentOrderNo;
    public final String paymentChannel;
    public final double payAmount;
    public final double discountAmount;
    public final double gPointAmount;
    /**
     * Holds its amount as a String, unlike the double amounts beside it.
     */
    public final OuterDiscount outerDiscount;
    public final long gPointCount;
    public final String payAmountCurrencyCode;
    public final NewPayChannelInfo payChannelInfo;
    public final String merchantId;
    public final String merchantCountry;

    /**
     * Eleven positional parameters in field order; payAmount, discountAmount and gPointAmount are
     * adjacent doubles, so swapped arguments still compile.
     */
    public NewPaidInfo(
            String paymentOrderNo,
            String paymentChannel,
            double payAmount,
            double discountAmount,
            double gPointAmount,
            OuterDiscount outerDiscount,
            long gPointCount,
            String payAmountCurrencyCode,
            NewPayChannelInfo payChannelInfo,
            String merchantId,
            String merchantCountry) {
        this.paymentOrderNo = paymentOrderNo;
        this.paymentChannel = paymentChannel;
        this.payAmount = payAmount;
        this.discountAmount = discountAmount;
        this.gPointAmount = gPointAmount;
        this.outerDiscount = outerDiscount;
        this.gPointCount = gPointCount;
        this.payAmountCurrencyCode = payAmountCurrencyCode;
        this.payChannelInfo = payChannelInfo;
        this.merchantId = merchantId;
        this.merchantCountry = merchantCountry;
    }
}
