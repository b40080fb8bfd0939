/*
 * Checks how parseCampaignJson turns the sdkParam JSON into a Result: a MarketCampaign subtype on
 * the right or a ModelError on the left. Accepted cases are cast to the expected subtype, so a
 * wrong subtype fails the test with a ClassCastException.
 */
package com.evdatro.android.marketing.domain.service.campaign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evdatro.android.marketing.domain.value.MarketCampaign;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.unbreakable.Result;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The campaign JSON that showMarketingCampaign hands on: which campaign it is, and what it refuses.
 */
@RunWith(RobolectricTestRunner.class)
public class MarketCampaignServiceTest {

    private final MarketCampaignService service = new MarketCampaignService();

    @Test
    public void aBasicCampaignNeedsItsImageAndItsPage() {
        Result<ModelError, MarketCampaign> basic = service.parseCampaignJson(
                "{\"sdkParam\":{\"type\":\"Basis\",\"args\":{\"imgUrl\":\"https://img.example/a.png\",\"campaignUrl\":\"route://native/marketing/startWhatsOn\"}}}");
        // unsafeGet takes the right value; the cast pins type Basis to BasicMarketCampaign.
        MarketCampaign.BasicMarketCampaign campaign = (MarketCampaign.BasicMarketCampaign) basic.rightValue().unsafeGet();
        assertEquals("https://img.example/a.png", campaign.imgUrl);
        assertEquals("route://native/marketing/startWhatsOn", campaign.campaignUrl);

        // Differs from the accepted JSON in both its type spelling and the missing campaignUrl,
        // and must come back on the left.
        assertTrue(service.parseCampaignJson("{\"sdkParam\":{\"type\":\"basic\",\"args\":{\"imgUrl\":\"https://img.example/a.png\"}}}").isLeft());
    }

    @Test
    public void anH5CampaignOpensItsPage() {
        MarketCampaign campaign = service.parseCampaignJson(
                "{\"sdkParam\":{\"type\":\"h5\",\"args\":{\"campaignUrl\":\"https://app.wallet.example/offer\"}}}").rightValue().unsafeGet();
        assertEquals("https://app.wallet.example/offer", ((MarketCampaign.H5Campaign) campaign).campaignUrl);
    }

    @Test
    public void aCampaignOfAnotherTypeIsRefused() {
        // A type other than those above is refused even with empty args.
        assertTrue(service.parseCampaignJson("{\"sdkParam\":{\"type\":\"popup\",\"args\":{}}}").isLeft());
    }
}
