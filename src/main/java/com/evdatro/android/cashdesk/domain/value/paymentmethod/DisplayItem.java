/*
 * Holds the texts, icon URLs, redirect target and tip settings used to display a payment option,
 * and can be serialized with standard Java serialization. Instances are assembled through the
 * Builder. Unlike the other values here, every field is public and non-final, so it can still be
 * changed after build. String fields left unset are null, and showTitle defaults to false.
 */
package com.evdatro.android.cashdesk.domain.value.paymentmethod;

import java.io.Serializable;

/**
 * Every field is a String or a boolean, so default serialization covers the whole object; the
 * Builder is not stored in instances and does not need to be Serializable.
 */
public class DisplayItem implements Serializable {
    /**
     * 展示的主要文案
     */
    public String mainText;
    public String subtitle;

    /**
     * 跳转操作，跳转的URL
     */
    public String redirectUrl;


    /**
     * 前置icon URL
     */
    public String preIconUrl;

    /**
     * 角标icon URL
     */
    public String cornerIconUrl;
    public String redirectTitle;

    /**
     * 对外icon URL
     */
    public String outPreIconUrl;

    public String iconTip;

    /**
     * 失败提示
     */
    public String failTip;

    public String tip;

    /**
     * Free-form string; no allowed set of styles is enforced here.
     */
    public String tipStyle;
    /**
     * Primitive boolean, so it is false unless the builder's showTitle(true) was called.
     */
    public boolean showTitle;
    /**
     * Stored as a String, not a boolean; no parsing or allowed values are applied here.
     */
    public String allowAccessSubpage;

    /**
     * Copies each builder field once, so later builder changes do not reach this item, although
     * its own public fields stay assignable.
     */
    private DisplayItem(Builder builder) {
        mainText = builder.mainText;
        subtitle = builder.subtitle;
        redirectUrl = builder.redirectUrl;
        preIconUrl = builder.preIconUrl;
        cornerIconUrl = builder.cornerIconUrl;
        redirectTitle = builder.redirectTitle;
        outPreIconUrl = builder.outPreIconUrl;
        iconTip = builder.iconTip;
        failTip = builder.failTip;
        tip = builder.tip;
        tipStyle = builder.tipStyle;
        showTitle = builder.showTitle;
        allowAccessSubpage = builder.allowAccessSubpage;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Each setter overwrites its field and returns the same builder, so chained calls keep the
     * last value given for each field.
     */
    public static final class Builder {
        private String mainText;
        private String subtitle;
        private String redirectUrl;
        private String preIconUrl;
        private String cornerIconUrl;
        private String redirectTitle;
        private String outPreIconUrl;
        private String iconTip;
        private String failTip;
        private String tip;
        private String tipStyle;
        private boolean showTitle;
        private String allowAccessSubpage;

        private Builder() {
        }

        public Builder mainText(String mainText) {
            this.mainText = mainText;
            return this;
        }

        public Builder subtitle(String subtitle) {
            this.subtitle = subtitle;
            return this;
        }

        public Builder redirectUrl(String redirectUrl) {
            this.redirectUrl = redirectUrl;
            return this;
        }

        public Builder preIconUrl(String preIconUrl) {
            this.preIconUrl = preIconUrl;
            return this;
        }

        public Builder cornerIconUrl(String cornerIconUrl) {
            this.cornerIconUrl = cornerIconUrl;
            return this;
        }

        public Builder redirectTitle(String redirectTitle) {
            this.redirectTitle = redirectTitle;
            return this;
        }

        public Builder outPreIconUrl(String outPreIconUrl) {
            this.outPreIconUrl = outPreIconUrl;
            return this;
        }

        public Builder iconTip(String iconTip) {
            this.iconTip = iconTip;
            return this;
        }

        public Builder failTip(String failTip) {
            this.failTip = failTip;
            return this;
        }

        public Builder tip(String tip) {
            this.tip = tip;
            return this;
        }

        public Builder tipStyle(String tipStyle) {
            this.tipStyle = tipStyle;
            return this;
        }

        public Builder showTitle(boolean showTitle) {
            this.showTitle = showTitle;
            return this;
        }

        public Builder allowAccessSubpage(String allowAccessSubpage) {
            this.allowAccessSubpage = allowAccessSubpage;
            return this;
        }

        /**
         * Returns a new DisplayItem holding the builder's current values on each call.
         */
        public DisplayItem build() {
            return new DisplayItem(this);
        }
    }
}
