/*
 * A serializable sell quotation with plain getters and setters and no logic of its own. It holds
 * the offered base and quote amounts, the direction, the coin, a validity period and the price.
 */
package com.evdatro.android.crypto.domain.repo.dto;

import com.evdatro.android.base.value.Money;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 卖出报价
 */
public class SalesQuotation implements Serializable {
    private Money baseAmount;
    private String direction;//方向
    private Money quoteAmount;
    private String symbol;//加密货币的币种
    /**
     * A primitive long, so it reads as 0 rather than null when it was never set.
     */
    private long availablePeriod;//报价有效时间
    private String id;
    /**
     * BigDecimal, so it stays null until set and should be compared with compareTo, since equals
     * treats 1.0 and 1.00 as unequal. SalesOrder keeps its price as a double instead.
     */
    private BigDecimal quotePrice;//报价

    public Money getBaseAmount() {
        return baseAmount;
    }

    public void setBaseAmount(Money baseAmount) {
        this.baseAmount = baseAmount;
    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public Money getQuoteAmount() {
        return quoteAmount;
    }

    public void setQuoteAmount(Money quoteAmount) {
        this.quoteAmount = quoteAmount;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public long getAvailablePeriod() {
        return availablePeriod;
    }

    public void setAvailablePeriod(long availablePeriod) {
        this.availablePeriod = availablePeriod;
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
}
