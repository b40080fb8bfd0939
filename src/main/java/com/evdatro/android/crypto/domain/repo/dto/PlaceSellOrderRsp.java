/*
 * Carries the result of placing a sell order: an identity-check hint alongside the created order,
 * both reached only through plain getters and setters. The nested order bean has the same nine
 * fields with the same types as SalesOrder, so data can be copied between the two field by field.
 * Every type here implements Serializable, so the whole response can go through Java serialization
 * when its field values allow it.
 */
package com.evdatro.android.crypto.domain.repo.dto;

import com.evdatro.android.base.value.Money;
import com.evdatro.android.rskidf.common.domain.value.IdentifyHint;

import java.io.Serializable;

public class PlaceSellOrderRsp implements Serializable {

    /**
     * Null unless a caller sets it; nothing in this class fills it in.
     */
    private IdentifyHint identifyHint;
    private SellOrderBean sellOrder;

    public IdentifyHint getIdentifyHint() {
        return identifyHint;
    }

    public void setIdentifyHint(IdentifyHint identifyHint) {
        this.identifyHint = identifyHint;
    }

    public SellOrderBean getSellOrder() {
        return sellOrder;
    }

    public void setSellOrder(SellOrderBean sellOrder) {
        this.sellOrder = sellOrder;
    }

    /**
     * Static, so it holds no reference to an outer response and can be created and serialized on
     * its own. It must stay Serializable because the outer class keeps it as a field.
     */
    public static class SellOrderBean  implements Serializable {


        private String id;
        private String status;
        private long createdTime;

        private Money baseAmount;

        private String customerMid;
        private String direction;

        private Money quoteAmount;
        /**
         * A primitive double, unlike the BigDecimal price on SalesQuotation, so moving a quoted
         * price in here needs a doubleValue conversion that can round.
         */
        private double quotePrice;
        private String symbol;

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

        public Money getBaseAmount() {
            return baseAmount;
        }

        public void setBaseAmount(Money baseAmount) {
            this.baseAmount = baseAmount;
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

        public Money getQuoteAmount() {
            return quoteAmount;
        }

        public void setQuoteAmount(Money quoteAmount) {
            this.quoteAmount = quoteAmount;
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
}
