/*
 * Immutable summary of an order to be paid. It holds the order number, partner id, buyer name,
 * goods name, order Amount and CurrencyCode as required values. The seller name and payer fee are
 * wrapped in HundunOption. It can be built through the public constructor or through create, which
 * forwards all eight arguments unchanged.
 */
package com.evdatro.android.hundun.dto;

import com.evdatro.android.hundun.HundunOption;

public final class TradeOrder {

    public final String orderNo;
    public final String partnerId;
    public final String buyerName;
    public final Amount orderAmount;
    public final String goodsName;
    public final HundunOption<String> sellerName;
    /**
     * The payer fee sits in HundunOption alongside orderAmount, which is held directly.
     */
    public final HundunOption<Amount> payerFee;
    public final CurrencyCode currencyCode;


    public TradeOrder(String orderNo, String partnerId, String buyerName, Amount orderAmount, String goodsName, HundunOption<String> sellerName, HundunOption<Amount> payerFee, CurrencyCode currencyCode) {
        this.orderNo = orderNo;
        this.partnerId = partnerId;
        this.buyerName = buyerName;
        this.orderAmount = orderAmount;
        this.goodsName = goodsName;
        this.sellerName = sellerName;
        this.payerFee = payerFee;
        this.currencyCode = currencyCode;
    }


    /**
     * Does the same as the constructor, with the same parameter order and no validation.
     */
    public static TradeOrder create(String orderNo, String partnerId, String buyerName, Amount orderAmount, String goodsName, HundunOption<String> sellerName, HundunOption<Amount> payerFee, CurrencyCode currencyCode) {
        return new TradeOrder(orderNo, partnerId, buyerName, orderAmount, goodsName, sellerName, payerFee, currencyCode);
    }


}
