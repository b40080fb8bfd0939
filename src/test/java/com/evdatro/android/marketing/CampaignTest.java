package com.evdatro.android.marketing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.evdatro.android.marketing.view.BasicCampaignActivity;
import com.evdatro.android.marketing.view.MarketingCampaign;
import com.evdatro.android.marketing.view.R;
import com.evdatro.android.webview.view.PbWebViewActivity;
import com.evdatro.lego.android.base.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A marketing campaign as showMarketingCampaign hands it on (MarketApiImpl to MarketingCampaign):
 * a basic one pops up its image and opens its page when tapped, an empty one shows nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class CampaignTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Utils.init(app);
    }

    @Test
    public void aBasicCampaignPopsUpAndOpensItsPage() {
        MarketingCampaign.showMarketCampaign(app,
                "{\"sdkParam\":{\"type\":\"basic\",\"args\":{\"imgUrl\":\"https://img.example/offer.png\",\"campaignUrl\":\"https://app.wallet.example/offer\"}}}");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(BasicCampaignActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("https://app.wallet.example/offer", started.getStringExtra("campaignUrl"));

        BasicCampaignActivity popup = Robolectric.buildActivity(BasicCampaignActivity.class, started).setup().get();
        popup.findViewById(R.id.basic_marketing_imageView).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent page = shadowOf(popup).getNextStartedActivity();
        assertEquals(PbWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://app.wallet.example/offer", page.getStringExtra("intent_web_url"));
        assertTrue(popup.isFinishing());
    }

    @Test
    public void anEmptyCampaignShowsNothing() {
        assertTrue(MarketingCampaign.showMarketCampaign(app, "{}").isLeft());
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
