package com.evdatro.android.fullsdk;

import static com.evdatro.android.guard.GuardIdentityTest.afterTapWindow;
import static com.evdatro.android.guard.GuardIdentityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.evdatro.android.applet.view.AppletManager;
import com.evdatro.android.fullsdk.api.BaseLineApi;
import com.evdatro.android.fullsdk.callback.result.LoginResult;
import com.evdatro.android.fullsdk.domain.value.AuthToken;
import com.evdatro.android.fullsdk.domain.value.BillID;
import com.evdatro.android.fullsdk.domain.value.HostAppUser;
import com.evdatro.android.fullsdk.domain.value.UID;
import com.evdatro.android.guard.view.GuardLaunchActivity;
import com.evdatro.android.hundun.HundunSDK;
import com.evdatro.android.login.view.LoginApi;
import com.evdatro.android.marketing.view.BasicCampaignActivity;
import com.evdatro.android.marketing.view.CouponActivity;
import com.evdatro.android.module.cms.view.MessageCenterActivity;
import com.evdatro.android.module.cms.view.fragments.PayByPayFragment;
import com.evdatro.android.module.cms.view.fragments.PaybyHomeFragment;
import com.evdatro.android.module.cms.viewx.MainActivity;
import com.evdatro.android.module.cms.viewx.R;
import com.evdatro.android.module.profile.view.PayByMeActivity;
import com.evdatro.android.paycode.view.PayMerchantConfirmActivity;
import com.evdatro.android.payment.wallet.view.PayByWalletFragment;
import com.evdatro.android.product.baseline.init.ModuleInitializer;
import com.evdatro.android.push.view.PayByFirebaseMessagingService;
import com.evdatro.android.transfer.SdkHost;
import com.evdatro.android.unbreakable.Tuple2;
import com.evdatro.android.webview.view.PbNewWebViewActivity;
import com.evdatro.android.webview.view.PbWebViewActivity;
import com.evdatro.lego.android.base.utils.ApiUtils;
import com.evdatro.stub.backend.Backend;
import com.evdatro.stub.backend.CodeHandlers;
import com.evdatro.stub.backend.State;
import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import io.dcloud.feature.sdk.DCUniMPActivity;

/**
 * The SDK as a host uses it: init and login, then openHomePage shows the home screen, whose tabs,
 * "Me" and message bell open their screens; payby://, https and applet links given to
 * processConcernedData, handleDeepLink or notifySDK open theirs (a CMS applet is downloaded first, a
 * UnionPay merchant's code opens the merchant page), and a web page gets the user's name and opens a
 * native page once through its bridge, and goes back in its own pages once a page it opened over
 * itself has closed; a link the SDK does not know opens nothing; a tapped push
 * without a target opens the message center; openBillDetail opens the bill's page; a marketing campaign pops up, an empty one shows nothing; the host answers
 * getUserInfo.
 */
@RunWith(RobolectricTestRunner.class)
public class PBFullSDKTest {
    private State.User user;

    @Before
    public void initAndLogin() {
        SdkHost.start();
        shadowOf(Looper.getMainLooper()).idle();
        State st = Backend.state();
        user = st.addUser("+971-52" + (1000000 + st.users.size()), "Home User");
        HundunSDK.sessionApi.logout();
        AtomicReference<LoginResult> login = new AtomicReference<>();
        PBFullSDK.getInstance().login(UID.with(user.uid), AuthToken.with(st.issueAuthToken(user.uid)), login::set);
        waitFor(() -> login.get() != null);
        assertTrue(login.get().errorMessage(), login.get().isSuccess());
    }

    /**
     * One run: PBFullSDK and the modules it starts are process-wide singletons that keep the first
     * test's application, so each job runs in turn in the application it was started with.
     */
    @Test
    public void theSdkStartsAndServesItsCalls() throws Exception {
        initRunsEveryModuleAndTheHostAnswersForItsUsers();
        Robolectric.buildActivity(Activity.class).setup();
        openHomePageShowsTheHomeScreenAndItsTabs();
        concernedDataOpensTheScreenItsLinkNames();
        deepLinksOpenTheScreenTheyName();
        aTappedPushWithoutATargetOpensTheMessageCenter();
        openBillDetailOpensTheBillsPage();
        aMarketingCampaignPopsUpAndAnEmptyOneShowsNothing();
    }

    private void initRunsEveryModuleAndTheHostAnswersForItsUsers() {
        assertTrue(ModuleInitializer.getInstance().isInitialized());
        assertNotNull(ApiUtils.getApi(LoginApi.class));
        assertNotNull(ApiUtils.getApi(BaseLineApi.class));
        assertNotNull(PBFullSDK.getInstance().getDeviceId());

        List<HostAppUser> got = new ArrayList<>();
        PBFullSDK.getInstance().getUserInfo(UID.with(user.uid), got::add);
        assertEquals("Friend of " + user.uid, got.get(0).nickName.value);
    }

    private void openHomePageShowsTheHomeScreenAndItsTabs() {
        List<Tuple2<Boolean, String>> guard = new ArrayList<>();
        PBFullSDK.getInstance().openHomePage(null, guard::add);
        Intent intent = afterGuard();
        assertTrue(guard.get(0)._2, guard.get(0)._1);
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        MainActivity home = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        waitFor(() -> home.getSupportFragmentManager().findFragmentByTag(PaybyHomeFragment.class.getName()) != null);

        // the tab bar: home, pay, wallet
        ViewGroup tabs = home.findViewById(R.id.mainTabView);
        ((ViewGroup) tabs.getChildAt(1)).getChildAt(0).performClick();
        waitFor(() -> home.getSupportFragmentManager().findFragmentByTag(PayByPayFragment.class.getName()) != null);
        ((ViewGroup) tabs.getChildAt(2)).getChildAt(0).performClick();
        waitFor(() -> home.getSupportFragmentManager().findFragmentByTag(PayByWalletFragment.class.getName()) != null);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(0).performClick();
        waitFor(() -> home.getSupportFragmentManager().findFragmentByTag(PaybyHomeFragment.class.getName()).isVisible());

        // "Me" opens the me page; the bell opens the message center, after which nothing is new
        waitFor(() -> find(home.getWindow().getDecorView(), "Me") != null);
        find(home.getWindow().getDecorView(), "Me").performClick();
        assertEquals(PayByMeActivity.class.getName(), afterGuard().getComponent().getClassName());
        afterTapWindow();
        assertEquals("You have 2 new messages", HundunSDK.messageApi.queryNoticeTip().getOrElse(null).messagePolyList.get(0).showText);
        home.findViewById(com.evdatro.android.module.cms.view.R.id.notify_root).performClick();
        MessageCenterActivity center = open(afterGuard(), MessageCenterActivity.class, "Welcome to your wallet");
        assertTrue(texts(center.getWindow().getDecorView()).contains("Your coupons"));
        assertEquals("EMPTY", HundunSDK.messageApi.queryNoticeTip().getOrElse(null).messagePolyList.get(0).type);
    }

    private void concernedDataOpensTheScreenItsLinkNames() {
        String page = "https://app.wallet.example/help?pbw_title=Help%20center&pbw_show_title=yes";
        String applet = "mini://inner/__UNI__demo?from=home";
        assertTrue(PBFullSDK.getInstance().isConcerned("payby://marketing/startWhatsOn"));
        assertTrue(PBFullSDK.getInstance().isConcerned(page));
        assertTrue(PBFullSDK.getInstance().isConcerned(applet));
        assertFalse(PBFullSDK.getInstance().isConcerned("unknown://nowhere/1"));

        // the coupon list shows the coupons the backend serves
        PBFullSDK.getInstance().processConcernedData("payby://marketing/startWhatsOn");
        open(afterGuard(), CouponActivity.class, "Save on mobile top-up");

        // a web page, with the title its URL asks for
        PBFullSDK.getInstance().processConcernedData(page);
        Intent started = afterGuard();
        assertEquals(page, started.getStringExtra("intent_web_url"));
        PbWebViewActivity web = open(started, PbWebViewActivity.class, "Help center");
        assertEquals(page, shadowOf((android.webkit.WebView) web.findViewById(com.evdatro.android.webview.view.R.id.wv)).getLastLoadedUrl());

        // the page asks for the user's name, and opens a native page once
        assertTrue(pageCalls(web, "getHostAppUserNickName", "").contains("Friend of " + user.uid));
        pageCalls(web, "openNative", "{\"router\":\"route://native/marketing/startWhatsOn\"}");
        assertEquals(CouponActivity.class.getName(), afterGuard().getComponent().getClassName());
        assertNothingOpens();

        // the user follows a link in the page, which then opens a page over itself; once that one
        // closes, back goes back in the first page's own web view
        WebView own = web.findViewById(com.evdatro.android.webview.view.R.id.wv);
        shadowOf(own).pushEntryToHistory(page);
        shadowOf(own).pushEntryToHistory("https://app.wallet.example/help/contact");
        pageCalls(web, "openNewUrl", "{\"url\":\"https://app.wallet.example/faq\"}");
        Robolectric.buildActivity(PbNewWebViewActivity.class, afterGuard()).setup().pause().stop().destroy();
        web.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadowOf(own).getGoBackInvocations());

        PBFullSDK.getInstance().processConcernedData(applet);
        started = afterGuard();
        assertEquals("__UNI__demo", started.getStringExtra("appId"));
        open(started, DCUniMPActivity.class, "Applet __UNI__demo");

        // an applet link of the CMS: its package is downloaded, checked and unpacked, then runs
        // (in this test's application: the modules started the applet runtime once a run)
        AppletManager.getInstance().initApplet(RuntimeEnvironment.getApplication(), finished -> { });
        PBFullSDK.getInstance().processConcernedData("https://miniapp.wallet.example/payby-cms/2001?from=scan");
        open(afterGuard(), DCUniMPActivity.class, "Applet __UNI__CITYGUIDE");

        // a UnionPay merchant's code opens the merchant page
        String merchant = CodeHandlers.merchantQr("MID0042", "Souk Bistro", "Dubai", "784", null);
        assertTrue(PBFullSDK.getInstance().isConcerned(merchant));
        PBFullSDK.getInstance().processConcernedData(merchant);
        started = afterGuard();
        assertEquals(PayMerchantConfirmActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(merchant, started.getStringExtra("code"));

        // the notification the host hands on opens what it names
        PBFullSDK.getInstance().notifySDK("payby://marketing/startWhatsOn");
        assertEquals(CouponActivity.class.getName(), afterGuard().getComponent().getClassName());
    }

    private void deepLinksOpenTheScreenTheyName() {
        PBFullSDK.getInstance().handleDeepLink(Uri.parse("payby://app.evdatro.com/launch?feature-code="
                + Uri.encode("payby://marketing/startWhatsOn")));
        assertEquals(CouponActivity.class.getName(), afterGuard().getComponent().getClassName());

        PBFullSDK.getInstance().handleDeepLink(Uri.parse("https://app.wallet.example/help"));
        Intent page = afterGuard();
        assertEquals(PbWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://app.wallet.example/help", page.getStringExtra("intent_web_url"));

        PBFullSDK.getInstance().handleDeepLink(Uri.parse("unknown://nowhere/1"));
        assertNothingOpens();
    }

    private void aTappedPushWithoutATargetOpensTheMessageCenter() throws Exception {
        Bundle push = new Bundle();
        push.putString("gcm.n.e", "1");
        push.putString("gcm.notification.title", "Wallet");
        push.putString("gcm.notification.body", "You have a new message");
        Robolectric.setupService(PayByFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(push));
        NotificationManager notifications = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        shadowOf(notifications).getNotification(0).contentIntent.send();
        assertEquals(MessageCenterActivity.class.getName(), afterGuard().getComponent().getClassName());
    }

    private void openBillDetailOpensTheBillsPage() {
        PBFullSDK.getInstance().openBillDetail(RuntimeEnvironment.getApplication(), BillID.with("B123"));
        Intent page = afterGuard();
        assertEquals(PbWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("intent_web_url"), page.getStringExtra("intent_web_url").endsWith("/transaction/detail?type=out&billId=B123"));
    }

    private void aMarketingCampaignPopsUpAndAnEmptyOneShowsNothing() {
        PBFullSDK.getInstance().showMarketingCampaign(
                "{\"sdkParam\":{\"type\":\"basic\",\"args\":{\"imgUrl\":\"https://img.example/offer.png\",\"campaignUrl\":\"https://app.wallet.example/offer\"}}}");
        Intent started = afterGuard();
        assertEquals(BasicCampaignActivity.class.getName(), started.getComponent().getClassName());
        BasicCampaignActivity popup = Robolectric.buildActivity(BasicCampaignActivity.class, started).setup().get();
        popup.findViewById(com.evdatro.android.marketing.view.R.id.basic_marketing_imageView).performClick();
        assertEquals("https://app.wallet.example/offer", afterGuard().getStringExtra("intent_web_url"));
        waitFor(popup::isFinishing);

        PBFullSDK.getInstance().showMarketingCampaign("{}");
        assertNothingOpens();
    }

    /** The screen a guarded call opens, once the guard screen (when it shows) has let it pass. */
    private static Intent afterGuard() {
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (GuardLaunchActivity.class.getName().equals(next.getComponent().getClassName())) {
            Robolectric.buildActivity(GuardLaunchActivity.class, next).setup();
            waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull(next);
        return next;
    }

    /**
     * The loaded web page calls a native handler of its bridge with data, as its script does (a
     * queued message, then the queue fetched); returns what the native side last hands to the page.
     */
    private static String pageCalls(PbWebViewActivity web, String handler, String data) {
        WebView view = web.findViewById(com.evdatro.android.webview.view.R.id.wv);
        WebViewClient client = shadowOf(view).getWebViewClient();
        client.onPageFinished(view, web.getIntent().getStringExtra("intent_web_url"));
        client.shouldOverrideUrlLoading(view, "yy://__QUEUE_MESSAGE__/");
        JSONArray queue = new JSONArray().put(new JSONObject(Map.of("handlerName", handler, "data", data, "callbackId", "page_cb_1")));
        client.shouldOverrideUrlLoading(view, "yy://return/_fetchQueue/" + Uri.encode(queue.toString()));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(view).getLastLoadedUrl();
    }

    private static void assertNothingOpens() {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            afterSleep();
        }
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    private static void afterSleep() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Builds the screen the intent names and waits until it shows the text. */
    private static <T extends Activity> T open(Intent intent, Class<T> screen, String text) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        T shown = Robolectric.buildActivity(screen, intent).setup().get();
        waitFor(() -> texts(shown.getWindow().getDecorView()).contains(text));
        return shown;
    }

    private static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        if (view instanceof TextView && view.isShown()) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    /** The clickable view that shows the text, as a user taps it. */
    private static View find(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            View v = view;
            while (!v.isClickable() && v.getParent() instanceof View) {
                v = (View) v.getParent();
            }
            return v;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
