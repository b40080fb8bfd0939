/*
 * Serializable order record with amounts, id, status, creation time, customerMid, direction, quote
 * price and symbol, all private behind getters and setters. PlaceBuyOrderResp carries it as its
 * order.
 */
package com.evdatro.android.hundun.dto.crypto;

import com.evdatro.android.hundun.dto.HundunAmount;

import java.io.Serializable;

public class OrderBean implements Serializable {
    private HundunAmount baseAmount;
    private HundunAmount quoteAmount;

    private String id;
    private String status;
    /**
     * createdTime is a primitive long, so it reads 0 until set and cannot be null, unlike the
     * boxed Long in CryptoOrderInfo.
     */
    private long createdTime;
    private String customerMid;
    /**
     * Typed as CryptoDirection, so only BUY or SELL fit, whereas the order in the sell response
     * keeps direction as a plain string.
     */
    private CryptoDirection direction;
    /**
     * quotePrice is a double here, while CreateQuotationResp and CryptoOrderInfo use BigDecimal,
     * so converting between them can lose exact decimal form.
     */
    private double quotePrice;
    private String symbol;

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

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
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

    public double getQuotePrice() {
        return quotePrice;
    }

    public void setQuotePrice(double quotePrice) {
        this.quotePrice = quotePrice;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }
}
