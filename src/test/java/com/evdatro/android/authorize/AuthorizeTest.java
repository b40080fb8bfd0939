/*
 * Each test gets a fresh stub-backend user who is logged in before the test starts. The test then
 * feeds data to CapCtrl.processData or calls OAuthLauncher, builds the screen that was opened and
 * clicks through it. waitFor pumps the main looper until the stub backend records the outcome.
 * Screens are never started for real: each started Intent is read from a Robolectric shadow and
 * then built by the test.
 */
package com.evdatro.android.authorize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.evdatro.android.authorize.api.AuthorizeApi;
import com.evdatro.android.authorize.domain.value.oauth.OAuthToken;
import com.evdatro.android.authorize.view.AuthorizeApiImpl;
import com.evdatro.android.authorize.view.DialogOAuthActivity;
import com.evdatro.android.authorize.view.InnerOAuthActivity;
import com.evdatro.android.authorize.view.OAuthLauncher;
import com.evdatro.android.authorize.view.R;
import com.evdatro.android.authorize.view.Scan2LoginActivity;
import com.evdatro.android.capctrl.CapCtrl;
import com.evdatro.android.events.EventDistribution;
import com.evdatro.android.hundun.HundunSDK;
import com.evdatro.android.hundun.dto.ServerAuthToken;
import com.evdatro.android.hundun.dto.TenantUID;
import com.evdatro.android.network.CGSTestStart;
import com.evdatro.lego.android.base.utils.ApiUtils;
import com.evdatro.lego.android.base.utils.Utils;
import com.evdatro.stub.backend.Backend;
import com.evdatro.stub.backend.IdentityHandlers;
import com.evdatro.stub.backend.State;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/**
 * OAuth and scan-to-login as the program opens them: the link or scanned code a host hands
 * PBFullSDK.processConcernedData goes, once the guard lets it pass, to CapCtrl.processData on the
 * host's screen, which the client library resolves to the authorize module's route. (This class
 * runs before PBFullSDKTest in the suite, and PBFullSDK keeps the first application it is
 * initialized with, so it does not initialize PBFullSDK itself.)
 */
@RunWith(RobolectricTestRunner.class)
public class AuthorizeTest {
    /**
     * A new user for each test, so grants and sessions from earlier tests don't carry over.
     */
    private State.User user;

    @Before
    public void signIn() {
        CGSTestStart.start();
        Utils.init(RuntimeEnvironment.getApplication());
        // Registers the authorize module's API and event name, so routes resolved by the client
        // library reach it in tests.
        ApiUtils.register(AuthorizeApiImpl.class);
        EventDistribution.register("authorize", AuthorizeApi.class);
        State st = Backend.state();
        // The number comes from the current user count, so each run adds a different one. For
        // example, with 3 users it is "+971-551000003".
        user = st.addUser("+971-55" + (1000000 + st.users.size()), "Oauth User");
        // Logging out first means the token login below always starts from an empty session.
        HundunSDK.sessionApi.logout();
        // isRight is the success side of the returned result; a failed login stops the test here.
        assertTrue(HundunSDK.sessionApi.loginWithAuthToken(TenantUID.with(user.uid), new ServerAuthToken(st.issueAuthToken(user.uid))).isRight());
    }

    /**
     * Polls for up to 10 s. Each round idles the main looper so posted work runs, then sleeps 10
     * ms so background threads can move. A timeout reports the latest toast text, which often
     * explains the failure.
     */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out; last toast: " + ShadowToast.getTextOfLatestToast());
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The screen data opens from the host's screen. */
    private static Intent opened(String data) {
        // A plain Activity stands in for the host's foreground screen; the screen it would start
        // is recorded on its shadow.
        Activity host = Robolectric.setupActivity(Activity.class);
        CapCtrl.processData(data);
        // peek leaves the Intent in place, and get then removes and returns it.
        waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        return shadowOf(host).getNextStartedActivity();
    }

    @Test
    public void anAppAskingForAnOAuthGrantGetsItOnceTheUserAllows() {
        Intent next = opened("https://wallet.example.com/oauth/authorize?clientId=demo-shop");
        InnerOAuthActivity oauth = Robolectric.buildActivity(InnerOAuthActivity.class, next).setup().get();
        // The tip text is filled in later, so the test waits for it before checking for the
        // display name the stub returns for demo-shop.
        waitFor(() -> ((TextView) oauth.findViewById(R.id.authorize_oauth_tip)).length() > 0);
        assertTrue(((TextView) oauth.findViewById(R.id.authorize_oauth_tip)).getText().toString().contains("Demo Shop"));

        oauth.findViewById(R.id.inner_oauth_ok).performClick();
        // The stub stores a grant under "uid|clientId", and the test waits until it is stored and
        // the screen is closing.
        waitFor(() -> IdentityHandlers.data().oauthGrants.containsKey(user.uid + "|demo-shop") && oauth.isFinishing());
    }

    @Test
    public void scanningALoginQrCodeLogsTheComputerInOnceTheUserConfirms() {
        // The regex keeps only the qrCode value out of the JSON reply, replacing the whole string
        // with group 1.
        String qr = Backend.call("/authorizationToken/v1.0/create", "{}").replaceAll(".*\"qrCode\":\"([^\"]+)\".*", "$1");
        Intent next = opened(qr);
        assertEquals(Scan2LoginActivity.class.getName(), next.getComponent().getClassName());
        Scan2LoginActivity scan = Robolectric.buildActivity(Scan2LoginActivity.class, next).setup().get();
        waitFor(() -> scan.findViewById(R.id.mConfirm).getVisibility() == View.VISIBLE);
        // Opening the screen alone marks the code SCANNED; only the confirm click below moves it
        // to AUTHORIZED.
        assertEquals("SCANNED", IdentityHandlers.data().qrCodes.get(qr));

        scan.findViewById(R.id.mConfirm).performClick();
        waitFor(() -> "AUTHORIZED".equals(IdentityHandlers.data().qrCodes.get(qr)));
    }

    @Test
    public void anOAuthLinkWithoutAnAppOpensNothingAndTheNextLinkStillOpens() {
        Activity host = Robolectric.setupActivity(Activity.class);
        // The first link has no clientId and opens nothing. Checking the clientId of the one
        // screen started shows that it came from the second link.
        CapCtrl.processData("https://wallet.example.com/oauth/authorize");
        CapCtrl.processData("https://wallet.example.com/oauth/authorize?clientId=demo-shop");
        waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        assertEquals("demo-shop", shadowOf(host).getNextStartedActivity().getStringExtra("clientId"));
    }

    @Test
    public void anAppletAskingForAnAppThatIsNotRegisteredIsAnsweredWithNoGrant() {
        AtomicReference<OAuthToken> answer = new AtomicReference<>();
        // Started from the application context, so the Intent is recorded on the application's
        // shadow, not on an activity's.
        OAuthLauncher.launchAppletOAuth(RuntimeEnvironment.getApplication(), "no-such-app", answer::set);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        DialogOAuthActivity dialog = Robolectric.buildActivity(DialogOAuthActivity.class, next).setup().get();
        waitFor(() -> answer.get() != null && dialog.isFinishing());
        // For an unregistered app the callback still fires, but with a null access token.
        assertNull(answer.get().accessToken);
    }
}
