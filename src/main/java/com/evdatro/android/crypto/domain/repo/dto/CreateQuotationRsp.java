/*
 * Serializable quotation response. It echoes the request's symbol, direction and Money amounts,
 * and adds a quote id, timing values and several prices. Every field is a plain property with no
 * checks, so numeric fields read 0 and object fields read null when unset.
 */
package com.evdatro.android.crypto.domain.repo.dto;

import com.evdatro.android.base.value.Money;

import java.io.Serializable;

public class CreateQuotationRsp implements Serializable {

    private Money baseAmount;
    private Money quoteAmount;
    /**
     * Present in the response but not in CreateQuotationRequest.
     */
    private String customerMid;
    private String direction;
    private String symbol;

    /**
     * availablePeriod and expiredTime are plain ints; this class gives them no unit, and an unset
     * value reads as 0.
     */
    private int availablePeriod;
    private String quoteId;
    private int expiredTime;
    /**
     * The price figures are doubles, unlike MarketQuotation's BigDecimal prices, so they carry
     * binary floating-point rounding.
     */
    private double priceRatio;
    private double quotePrice;

    /**
     * Two market prices are kept side by side; nothing here links them to quotePrice or
     * priceRatio.
     */
    private double marketQuotationPrice;
    private double orgMarketQuotationPrice;

    public Money getBaseAmount() {
        return baseAmount;
    }

    public void setBaseAmount(Money baseAmount) {
        this.baseAmount = baseAmount;
    }

    public Money getQuoteAmount() {
        return quoteAmount;
    }

    public void setQuoteAmount(Money quoteAmount) {
        this.quoteAmount = quoteAmount;
    }

    public String getCustomerMid() {
        return customerMid;
    }

    public void setCustomerMid(String customerMid) {
        this.customerMid = customerMid;
    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public int getAvailablePeriod() {
        return availablePeriod;
    }

    public void setAvailablePeriod(int availablePeriod) {
        this.availablePeriod = availablePeriod;
    }

    public String getQuoteId() {
        return quoteId;
    }

    public void setQuoteId(String quoteId) {
        this.quoteId = quoteId;
    }

    public int getExpiredTime() {
        return expiredTime;
    }

    public void setExpiredTime(int expiredTime) {
        this.expiredTime = expiredTime;
    }

    public double getQuotePrice() {
        return quotePrice;
    }

    public void setQuotePrice(double quotePrice) {
        this.quotePrice = quotePrice;
    }

    public double getPriceRatio() {
        return priceRatio;
    }

    public void setPriceRatio(double priceRatio) {
        this.priceRatio = priceRatio;
    }

    public double getMarketQuotationPrice() {
        return marketQuotationPrice;
    }

    public void setMarketQuotationPrice(double marketQuotationPrice) {
        this.marketQuotationPrice = marketQuotationPrice;
    }

    public double getOrgMarketQuotationPrice() {
        return orgMarketQuotationPrice;
    }

    public void setOrgMarketQuotationPrice(double orgMarketQuotationPrice) {
        this.orgMarketQuotationPrice = orgMarketQuotationPrice;
    }

}
