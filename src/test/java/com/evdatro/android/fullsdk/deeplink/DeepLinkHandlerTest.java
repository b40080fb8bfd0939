package com.evdatro.android.fullsdk.deeplink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.evdatro.android.events.EventDistribution;
import com.evdatro.android.marketing.view.CouponActivity;
import com.evdatro.android.marketing.view.MarketApiImpl;
import com.evdatro.android.monitor.domain.Monitor;
import com.evdatro.android.monitor.domain.value.CountlyAppKey;
import com.evdatro.android.payment.marketing.api.MarketApi;
import com.evdatro.android.webview.view.PbWebViewActivity;
import com.evdatro.lego.android.base.utils.ApiUtils;
import com.evdatro.lego.android.base.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * handleDeepLink's handler: a launch link opens what its feature code names, a link the app does
 * not know opens nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkHandlerTest {
    private Activity top;
    private DeepLinkHandler handler;

    @Before
    public void setUp() {
        Utils.init(RuntimeEnvironment.getApplication());
        // as PaybySDKBaseLine starts the monitor when the SDK starts
        Monitor.init(RuntimeEnvironment.getApplication(), CountlyAppKey.with("test"));
        // as ApiUtilsInit and EventsModuleInit register the marketing module when the SDK starts
        ApiUtils.register(MarketApiImpl.class);
        EventDistribution.register("marketing", MarketApi.class);
        top = Robolectric.setupActivity(Activity.class);
        handler = new DeepLinkHandler(RuntimeEnvironment.getApplication());
    }

    private Intent handle(String link) {
        handler.handle(Uri.parse(link));
        shadowOf(Looper.getMainLooper()).idle();
        Intent fromTop = shadowOf(top).getNextStartedActivity();
        return fromTop != null ? fromTop : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void aLaunchLinkOpensItsFeature() {
        assertEquals(CouponActivity.class.getName(),
                handle("https://app.evdatro.com/launch?feature-code=" + Uri.encode("payby://marketing/startWhatsOn")).getComponent().getClassName());
        Intent page = handle("https://app.evdatro.com/launch?feature-code=" + Uri.encode("https://app.wallet.example/help"));
        assertEquals(PbWebViewActivity.class.getName(), page.getComponent().getClassName());
    }

    @Test
    public void anUnknownLinkOpensNothing() {
        assertNull(handle("unknown://nowhere/1"));
    }
}
