/*
 * Result of placing a sell order: an IdentifyHint and the sell order record, which is held in a
 * nested static class. Both the outer and nested classes are Serializable, so every field type
 * they hold, HundunAmount and IdentifyHint included, must be serializable for the whole object to
 * go through Java serialization.
 */
package com.evdatro.android.hundun.dto.crypto;

import com.evdatro.android.hundun.dto.HundunAmount;
import com.evdatro.android.hundun.dto.identify.IdentifyHint;

import java.io.Serializable;

public class PlaceSellOrderResp implements Serializable {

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
     * As a static nested class it holds no reference to an outer instance and can be built and
     * serialized on its own. It mirrors the fields of OrderBean but keeps direction as a String
     * rather than CryptoDirection.
     */
    public static class SellOrderBean implements Serializable {
        private String id;
        private String status;
        /**
         * createdTime is a primitive long and reads 0 until set.
         */
        private long createdTime;
        private HundunAmount baseAmount;
        private String customerMid;
        /**
         * A plain string, so no enum check is applied to the direction value.
         */
        private String direction;
        private HundunAmount quoteAmount;
        /**
         * quotePrice is a double, so it holds binary floating-point values, not exact decimals.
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

        public HundunAmount getBaseAmount() {
            return baseAmount;
        }

        public void setBaseAmount(HundunAmount baseAmount) {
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

        public HundunAmount getQuoteAmount() {
            return quoteAmount;
        }

        public void setQuoteAmount(HundunAmount quoteAmount) {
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
