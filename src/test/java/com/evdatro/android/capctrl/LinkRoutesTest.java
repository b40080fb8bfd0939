package com.evdatro.android.capctrl;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.evdatro.android.capctrl.domain.value.CapEval;
import com.evdatro.android.events.EventDistribution;
import com.evdatro.android.marketing.view.CouponActivity;
import com.evdatro.android.marketing.view.MarketApiImpl;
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
 * The data processConcernedData hands to CapCtrl: a payby:// link opens the native screen it
 * names, an https link opens the web page, a launch link opens what its feature code names.
 */
@RunWith(RobolectricTestRunner.class)
public class LinkRoutesTest {
    private Activity top;

    @Before
    public void setUp() {
        Utils.init(RuntimeEnvironment.getApplication());
        // as ApiUtilsInit and EventsModuleInit register the marketing module when the SDK starts
        ApiUtils.register(MarketApiImpl.class);
        EventDistribution.register("marketing", MarketApi.class);
        top = Robolectric.setupActivity(Activity.class);
    }

    private Intent open(String data) {
        assertEquals(CapEval.WithinCap, CapCtrl.evaluate(data).rightValue().unsafeGet());
        CapCtrl.processData(data);
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(top).getNextStartedActivity();
    }

    @Test
    public void aPayByLinkOpensTheScreenItNames() {
        assertEquals(CouponActivity.class.getName(), open("payby://marketing/startWhatsOn").getComponent().getClassName());
    }

    @Test
    public void anHttpsLinkOpensTheWebPage() {
        Intent page = open("https://app.wallet.example/help");
        assertEquals(PbWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://app.wallet.example/help", page.getStringExtra("intent_web_url"));
    }

    @Test
    public void aLaunchLinkOpensWhatItsFeatureCodeNames() {
        assertEquals(CouponActivity.class.getName(),
                open("https://app.wallet.example/launch?feature-code=payby%3A%2F%2Fmarketing%2FstartWhatsOn").getComponent().getClassName());
    }
}
