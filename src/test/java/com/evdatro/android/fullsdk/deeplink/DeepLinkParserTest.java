/*
 * Runs links through DeepLinkParser.parseUri and checks the DeepLink subtype chosen. A payby: link
 * gives PayByDeepLink, and a launch link gives OpenH5 carrying its decoded feature-code. An
 * unrecognised https link gives OnlyCapCtrl with the URI unchanged, and a split-bill path gives
 * SplitBillDeepLink.
 */
package com.evdatro.android.fullsdk.deeplink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import com.evdatro.android.fullsdk.deeplink.deeplink.OnlyCapCtrl;
import com.evdatro.android.fullsdk.deeplink.deeplink.OpenH5;
import com.evdatro.android.fullsdk.deeplink.deeplink.PayByDeepLink;
import com.evdatro.android.fullsdk.deeplink.deeplink.SplitBillDeepLink;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Which kind of deep link handleDeepLink sees in a link: the branches it then takes.
 */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkParserTest {

    /**
     * Each test assumes parsing succeeds and unwraps the right side of the result directly.
     */
    private static DeepLink parse(String link) {
        return DeepLinkParser.parseUri(Uri.parse(link)).rightValue().unsafeGet();
    }

    @Test
    public void aPayByLinkLaunchesTheApp() {
        assertTrue(parse("payby://cms/home") instanceof PayByDeepLink);
    }

    @Test
    public void aLaunchLinkOpensItsFeatureCode() {
        // The feature-code is URL-encoded so its scheme and slashes survive as one query value;
        // uri() is expected to hold it decoded.
        DeepLink link = parse("https://app.evdatro.com/launch?feature-code="
                + Uri.encode("https://app.wallet.example/help"));
        assertTrue(link instanceof OpenH5);
        assertEquals("https://app.wallet.example/help", link.uri().toString());
    }

    @Test
    public void anUnknownLinkIsLeftToCapCtrl() {
        DeepLink link = parse("https://shop.example/item/7");
        assertTrue(link instanceof OnlyCapCtrl);
        assertEquals("https://shop.example/item/7", link.uri().toString());
        assertTrue(parse("https://app.wallet.example/split-bill") instanceof SplitBillDeepLink);
    }
}
