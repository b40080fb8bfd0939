/*
 * Kind tags returned by MarketCampaign.type(), one per campaign subclass.
 */
package com.evdatro.android.marketing.domain.value;

public enum MarketCampaignType {
    Basic, H5
}
