/*
 * Display record for a crypto order. Its amounts, status, type and currency are kept as strings
 * exactly as given. Unlike the other records here, the fields are public and not final, so holders
 * can change an instance after build().
 */
package com.evdatro.android.fullsdk.domain.value;

public final class Crypto {
    public String orderId;
    public String showAmount;
    public String showStatus;
    public String showType;
    public String currency;
    public String receiveAmount;
    public Mobile
        friendMobile;

    public String link;

    /**
     * The constructor is private and copies every field from the builder. build() is therefore the
     * only way to create an instance.
     */
    private Crypto(Builder builder) {
        orderId = builder.orderId;
        showAmount = builder.showAmount;
        showStatus = builder.showStatus;
        showType = builder.showType;
        currency = builder.currency;
        receiveAmount = builder.receiveAmount;
        friendMobile = builder.friendMobile;
        link = builder.link;
    }

    public static Builder builder() {
        return new Builder();
    }
    public static final class Builder {
        private String orderId;
        private String showAmount;
        private String showStatus;
        private String showType;
        private String currency;
        private String receiveAmount;
        private Mobile
            friendMobile;
        private String link;

        /**
         * The constructor is private, so a Builder is only obtained through Crypto.builder().
         */
        private Builder() {
        }

        public Builder orderId(String val) {
            orderId = val; return this;
        }

        public Builder showAmount(String val) {
            showAmount = val; return this;
        }

        public Builder showStatus(String val) {
            showStatus = val; return this;
        }

        public Builder showType(String val) {
            showType = val; return this;
        }

        public Builder currency(String val) {
            currency = val; return this;
        }

        public Builder receiveAmount(String val) {
            receiveAmount = val; return this;
        }

        public Builder friendMobile(Mobile val) {
            friendMobile = val; return this;
        }

        public Builder link(String val) {
            link = val; return this;
        }

        /**
         * Each call makes a new Crypto from the builder's current values, and fields never set
         * stay null.
         */
        public Crypto build() {
            return new Crypto(this);
        }
    }
}
