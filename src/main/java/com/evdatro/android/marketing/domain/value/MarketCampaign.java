/*
 * Defines the campaign kinds as a closed set. The package-private constructor limits subclasses to
 * this package, and the two nested final classes can be built only through the basic and h5
 * factories, which reject null URLs with a NullPointerException.
 */
package com.evdatro.android.marketing.domain.value;

import java.util.Objects;

public abstract class MarketCampaign {
    MarketCampaign() {

    }

    public static MarketCampaign basic(final String imgUrl, final String campaignUrl) {
        return new BasicMarketCampaign(imgUrl, campaignUrl);
    }

    public static MarketCampaign h5(final String campaignUrl) {
        return new H5Campaign(campaignUrl);
    }

    /**
     * Lets callers branch on the kind without instanceof checks; each subclass returns its own
     * constant.
     */
    public abstract MarketCampaignType type();

    public static final class BasicMarketCampaign extends MarketCampaign {
        public final String imgUrl;
        public final String campaignUrl;

        /**
         * Private, so instances come only from MarketCampaign.basic; both URLs must be non-null.
         */
        private BasicMarketCampaign(final String imgUrl, final String campaignUrl) {
            Objects.requireNonNull(imgUrl, "BasicMarketCampaign.imgUrl should not be null");
            Objects.requireNonNull(campaignUrl, "BasicMarketCampaign.campaignUrl should not be null");
            this.imgUrl = imgUrl;
            this.campaignUrl = campaignUrl;
        }

        @Override
        public MarketCampaignType type() {
            return MarketCampaignType.Basic;
        }

        @Override
        public String toString() {
            return "BasicMarketCampaign{" +
                    "imgUrl='" + imgUrl + '\'' +
                    ", campaignUrl='" + campaignUrl + '\'' +
                    '}';
        }
    }

    public static final class H5Campaign extends MarketCampaign {
        public final String campaignUrl;

        /**
         * Private, so instances come only from MarketCampaign.h5.
         */
        private H5Campaign(final String campaignUrl) {
            Objects.requireNonNull(campaignUrl, "H5Campaign.campaignUrl should not be null");
            this.campaignUrl = campaignUrl;
        }

        @Override
        public MarketCampaignType type() {
            return MarketCampaignType.H5;
        }

        @Override
        public String toString() {
            return "H5Campaign{" +
                    "campaignUrl='" + campaignUrl + '\'' +
                    '}';
        }
    }
}
