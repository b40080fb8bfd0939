/*
 * Serializable request describing a quotation to create: a symbol, a direction string, and base
 * and quote Money amounts. Every field is a plain property with no validation, so any of them may
 * be null.
 */
package com.evdatro.android.crypto.domain.repo.dto;

import com.evdatro.android.base.value.Money;

import java.io.Serializable;

public class CreateQuotationRequest implements Serializable {

    private Money baseAmount;
    /**
     * Free-form string; this class does not restrict its values.
     */
    private String direction;
    private Money quoteAmount;
    private String symbol;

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
}
