/*
 * Quotation data that carries the same symbol, direction and amount fields as
 * CreateQuotationRequest, and adds an id, a quote id, a quote price, two timing integers and three
 * double price figures. Some fields are public and some private, but every field has a getter and
 * setter, so callers can use either style on the public ones. The class implements Serializable,
 * so every field type it holds must be serializable too for an instance to pass through Java
 * serialization.
 */
package com.evdatro.android.hundun.dto.crypto;

import com.evdatro.android.hundun.dto.HundunAmount;

import java.io.Serializable;
import java.math.BigDecimal;

public class CreateQuotationResp implements Serializable {

    public HundunAmount baseAmount;
    public HundunAmount quoteAmount;

    private String customerMid;
    public CryptoDirection direction;
    public String symbol;
    /**
     * availablePeriod and expiredTime are plain ints with no unit shown here, and both read 0
     * until set.
     */
    public int availablePeriod;
    /**
     * quoteId and id are separate strings, and nothing in this class ties one to the other.
     */
    private String quoteId;
    public String id;
    /**
     * 报价价格
     */
    public BigDecimal quotePrice;
    /**
     * 过期时间
     */
    private int expiredTime;

    /**
     * The three price figures below are doubles, unlike the BigDecimal quotePrice. They carry
     * binary rounding error and should not be compared to it by exact equality.
     */
    private double priceRatio;

    private double marketQuotationPrice;

    private double orgMarketQuotationPrice;

    public HundunAmount getBaseAmount() {
        return baseAmount;
    }

    public void setBaseAmount(HundunAmount baseAmount) {
        this.baseAmount = baseAmount;
    }

    public HundunAmount getQuoteAmount() {
        return quoteAmount;
    }

    public void setQuoteAmount(HundunAmount quoteAmount) {
        this.quoteAmount = quoteAmount;
    }

    public String getCustomerMid() {
        return customerMid;
    }

    public void setCustomerMid(String customerMid) {
        this.customerMid = customerMid;
    }

    public CryptoDirection getDirection() {
        return direction;
    }

    public void setDirection(CryptoDirection direction) {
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

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public BigDecimal getQuotePrice() {
        return quotePrice;
    }

    public void setQuotePrice(BigDecimal quotePrice) {
        this.quotePrice = quotePrice;
    }

    public int getExpiredTime() {
        return expiredTime;
    }

    public void setExpiredTime(int expiredTime) {
        this.expiredTime = expiredTime;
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
