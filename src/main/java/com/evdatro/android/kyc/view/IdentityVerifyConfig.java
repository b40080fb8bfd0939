/*
 * Holds the options for one identity verification run, assembled through Builder; the agreement
 * fragment reads partner, product and referer from IdentityVerifyActivity.config for tracking.
 * Only systemPlatform is final; the other fields are public and can be reassigned after build.
 */
package com.evdatro.android.kyc.view;

import com.evdatro.android.kyc.domain.value.HostPlatform;
import com.evdatro.android.kyc.view.value.PartnerValue;
import com.evdatro.android.kyc.view.value.ProductValue;
import com.evdatro.android.kyc.view.value.RefererCode;
import com.evdatro.android.kyc.view.value.RefererValue;
import com.evdatro.android.kyc.view.value.SystemPlatform;
import com.evdatro.android.unbreakable.Option;

public final class IdentityVerifyConfig {

    public final SystemPlatform systemPlatform;
    /**
     * These initial values are always replaced by the builder's values in the constructor.
     */
    public Option<PartnerValue> partnerValue = Option.none();
    public Option<ProductValue> productValue = Option.none();
    public Option<RefererValue> refererValue = Option.none();
    public Option<RefererCode> refererCode = Option.none();
    public Option<HostPlatform> hostPlatform = Option.none();
    /**
     * Defaults to true in both the config and the builder, so the EID path is taken unless
     * setToVerifyEid(false) is called.
     */
    public boolean isToVerifyEid = true;

    /**
     * Copies each builder field as is without validation, so systemPlatform is null when
     * setSystemPlatform was never called.
     */
    private IdentityVerifyConfig(Builder builder) {
        this.systemPlatform = builder.systemPlatform;
        this.hostPlatform = builder.hostPlatform;
        this.partnerValue = builder.partnerValue;
        this.productValue = builder.productValue;
        this.refererValue = builder.refererValue;
        this.refererCode = builder.refererCode;
        this.isToVerifyEid = builder.isToVerifyEid;
    }

    public static class Builder {

        private SystemPlatform systemPlatform;
        private Option<PartnerValue> partnerValue = Option.none();
        private Option<ProductValue> productValue = Option.none();
        private Option<RefererValue> refererValue = Option.none();
        private Option<RefererCode> refererCode = Option.none();
        private Option<HostPlatform> hostPlatform = Option.none();
        private boolean isToVerifyEid = true;

        public Builder setSystemPlatform(SystemPlatform systemPlatform) {
            this.systemPlatform = systemPlatform;
            return this;
        }

        /**
         * The plain-value setters wrap their argument with Option.lift, while setHostPlatform
         * takes an Option directly.
         */
        public Builder setPartnerValue(PartnerValue partnerValue) {
            this.partnerValue = Option.lift(partnerValue);
            return this;
        }

        public Builder setProductValue(ProductValue productValue) {
            this.productValue = Option.lift(productValue);
            return this;
        }

        public Builder setRefererValue(RefererValue refererValue) {
            this.refererValue = Option.lift(refererValue);
            return this;
        }

        public Builder setRefererCode(RefererCode refererCode) {
            this.refererCode = Option.lift(refererCode);
            return this;
        }

        public Builder setToVerifyEid(boolean toVerifyEid) {
            isToVerifyEid = toVerifyEid;
            return this;
        }

        public Builder setHostPlatform(Option<HostPlatform> hostPlatform) {
            this.hostPlatform = hostPlatform;
            return this;
        }

        /**
         * Each call makes a new config from the builder's current values; later setter calls do
         * not alter a config already built.
         */
        public IdentityVerifyConfig build() {
            return new IdentityVerifyConfig(this);
        }
    }
}
