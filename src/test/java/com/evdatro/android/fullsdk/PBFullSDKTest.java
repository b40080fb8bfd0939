package com.evdatro.android.fullsdk;

import static com.evdatro.android.guard.GuardIdentityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.evdatro.android.fullsdk.api.BaseLineApi;
import com.evdatro.android.fullsdk.callback.SDKNotify;
import com.evdatro.android.fullsdk.domain.value.HostAppUser;
import com.evdatro.android.fullsdk.domain.value.UID;
import com.evdatro.android.fullsdk.domain.value.NickName;
import com.evdatro.android.fullsdk.callback.result.QRScanResult;
import android.content.Context;
import android.os.Bundle;
import com.evdatro.android.fullsdk.callback.ResultCallback;
import com.evdatro.android.hundun.HundunSDK;
import com.evdatro.android.hundun.dto.ServerAuthToken;
import com.evdatro.android.hundun.dto.TenantUID;
import com.evdatro.android.guard.view.GuardLaunchActivity;
import com.evdatro.android.login.view.LoginApi;
import com.evdatro.android.marketing.view.CouponActivity;
import com.evdatro.android.webview.view.PbWebViewActivity;
import com.evdatro.android.module.cms.view.fragments.PayByPayFragment;
import com.evdatro.android.module.cms.view.fragments.PaybyHomeFragment;
import com.evdatro.android.module.cms.viewx.MainActivity;
import com.evdatro.android.network.CGSTestStart;
import com.evdatro.android.payment.wallet.view.PayByWalletFragment;
import com.evdatro.android.product.baseline.init.ModuleInitializer;
import com.evdatro.lego.android.base.utils.ApiUtils;
import com.evdatro.lego.android.base.utils.Utils;
import com.evdatro.stub.backend.Backend;
import com.evdatro.stub.backend.State;
import com.google.firebase.provider.FirebaseInitProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import com.evdatro.android.unbreakable.Tuple2;

/**
 * PBFullSDK.init runs every module ModuleInitializer names; openHomePage then shows the home
 * screen with its tabs, a payby:// or https link passed to processConcernedData or notifySDK opens
 * its screen, and the host app answers getUserInfo.
 */
@RunWith(RobolectricTestRunner.class)
public class PBFullSDKTest {
    private State.User user;

    @Before
    public void signIn() {
        CGSTestStart.start();
        Utils.init(RuntimeEnvironment.getApplication());
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.evdatro.android.fullsdk.firebaseinitprovider");
        State st = Backend.state();
        user = st.addUser("+971-52" + (1000000 + st.users.size()), "Home User");
        HundunSDK.sessionApi.logout();
        assertTrue(HundunSDK.sessionApi.loginWithAuthToken(TenantUID.with(user.uid), new ServerAuthToken(st.issueAuthToken(user.uid))).isRight());
        PBFullSDK.getInstance().init(RuntimeEnvironment.getApplication(), new Host(), (SDKNotify) () -> { });
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * One run: PBFullSDK and the modules it starts are process-wide singletons that keep the first
     * test's application, so each job runs in turn in the application it was started with.
     */
    @Test
    public void theSdkStartsAndServesItsCalls() {
        initRunsEveryModuleAndTheHostAnswersForItsUsers();
        openHomePageShowsTheHomeScreenAndItsTabs();
        concernedDataOpensTheScreenItsLinkNames();
        notifySDKOpensTheScreenItsNotificationNames();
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
        Robolectric.buildActivity(Activity.class).setup();
        List<Tuple2<Boolean, String>> guard = new ArrayList<>();
        PBFullSDK.getInstance().openHomePage(null, guard::add);
        Intent intent = afterGuard();
        assertTrue(guard.get(0)._2, guard.get(0)._1);
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        MainActivity home = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        waitFor(() -> home.getSupportFragmentManager().findFragmentByTag(PaybyHomeFragment.class.getName()) != null);

        home.openSpecificTab(1);
        waitFor(() -> home.getSupportFragmentManager().findFragmentByTag(PayByPayFragment.class.getName()) != null);
        home.openSpecificTab(2);
        waitFor(() -> home.getSupportFragmentManager().findFragmentByTag(PayByWalletFragment.class.getName()) != null);
    }

    private void concernedDataOpensTheScreenItsLinkNames() {
        assertTrue(PBFullSDK.getInstance().isConcerned("payby://marketing/startWhatsOn"));
        assertTrue(PBFullSDK.getInstance().isConcerned("https://app.wallet.example/help"));

        PBFullSDK.getInstance().processConcernedData("payby://marketing/startWhatsOn");
        assertEquals(CouponActivity.class.getName(), afterGuard().getComponent().getClassName());

        PBFullSDK.getInstance().processConcernedData("https://app.wallet.example/help");
        Intent page = afterGuard();
        assertEquals(PbWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://app.wallet.example/help", page.getStringExtra("intent_web_url"));
    }

    private void notifySDKOpensTheScreenItsNotificationNames() {
        PBFullSDK.getInstance().notifySDK("payby://marketing/startWhatsOn");
        assertEquals(CouponActivity.class.getName(), afterGuard().getComponent().getClassName());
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

    /** The host app: it knows each user as the friend it calls them. */
    static class Host extends com.evdatro.android.fullsdk.callback.HostAppFeatures {
        @Override
        public void getUserInfo(UID uid, ResultCallback<HostAppUser> userInfoGot) {
            userInfoGot.onResult(HostAppUser.builder().uid(uid).nickName(NickName.with("Friend of " + uid.value)).build());
        }

        @Override
        public void logEvent(String eventName, Bundle eventData) {
        }

        @Override
        public void updateHostApp(Context context, boolean forceUpdate) {
        }

        @Override
        public void openQRScanner(Activity fromActivity, ResultCallback<QRScanResult> qrScanGot) {
        }

        @Override
        public void openContactsForTransfer(Activity fromActivity) {
        }
    }
}
