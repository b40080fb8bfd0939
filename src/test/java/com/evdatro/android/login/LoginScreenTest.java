/*
 * Exercises the login module's screens under Robolectric: the first-start guide, sign-in by mobile
 * number and SMS code, the third-party sign-ins, and registration through UAE PASS. Each is
 * checked against the backend state and the SDK session. Screens are built with
 * Robolectric.buildActivity from the intents that earlier screens started, found with
 * startedScreen. waitFor runs the main looper until asynchronous work has shown its effect.
 * start() logs out first, so every test begins without a session even when an earlier one left it
 * signed in.
 */
package com.evdatro.android.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.evdatro.android.hundun.HundunSDK;
import com.evdatro.android.login.view.GuidePageActivity;
import com.evdatro.android.login.view.LoginActivity;
import com.evdatro.android.login.view.R;
import com.evdatro.android.login.view.SplashActivity;
import com.evdatro.android.module.cms.viewx.MainActivity;
import com.evdatro.android.module.profile.view.password.set.SetPwdActivity;
import com.evdatro.android.network.CGSTestStart;
import com.evdatro.android.rskidf.activity.PaybyOtpActivity;
import com.evdatro.android.rskidf.launcher.IdentifyLister;
import com.evdatro.android.transfer.SdkHost;
import com.evdatro.lego.android.base.utils.Utils;
import com.evdatro.stub.backend.Backend;
import com.evdatro.stub.backend.IdentityHandlers;
import com.evdatro.stub.backend.State;
import com.ralrara.android.common.util.SharePreferencesUtil;

import ae.belvatro.libraryuaepass.UAEPassController;

import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class LoginScreenTest {

    @Before
    public void start() {
        CGSTestStart.start();
        Utils.init(RuntimeEnvironment.getApplication());
        // The SDK session is static and outlives each test, so logging out here resets it.
        HundunSDK.sessionApi.logout();
        IdentifyLister.init();
        com.evdatro.android.monitor.domain.Monitor.init(RuntimeEnvironment.getApplication(), com.evdatro.android.monitor.domain.value.CountlyAppKey.with("test"));
    }

    /**
     * Polls the condition, running the main looper's due tasks and sleeping 10 ms before each
     * retry, until it holds or 10 seconds of wall time pass; the timeout error quotes the latest
     * toast, which can show why a screen did not move on.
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

    /** The next screen of class screen that activity started (other intents, such as permission requests, are skipped). */
    static Intent startedScreen(android.app.Activity activity, Class<?> screen) {
        // A one-element array lets the lambda hand the intent out, since a local captured by a
        // lambda must be effectively final.
        Intent[] found = new Intent[1];
        waitFor(() -> {
            Intent i;
            // Each call takes the next intent off the activity's queue, so intents for other
            // screens are consumed and dropped; the loop stops at the first match and leaves later
            // intents queued. When nothing matches yet, waitFor idles the looper and tries again.
            while ((i = shadowOf(activity).getNextStartedActivity()) != null) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    @Test
    public void onTheFirstStartTheGuideShowsItsPagesAndItsLastOneLeadsToTheLogin() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The guide is built from the very intent the splash started, which happens only while the
        // guide has not been shown before.
        GuidePageActivity guide = Robolectric.buildActivity(GuidePageActivity.class, startedScreen(splash, GuidePageActivity.class)).setup().get();
        TextView start = guide.findViewById(R.id.text_start);
        // The start text stays hidden until the last page.
        assertEquals(View.GONE, start.getVisibility());

        ((ViewPager) guide.findViewById(R.id.view_pager)).setCurrentItem(3);
        // Idling runs the page change to index 3, the fourth page, after which the start text
        // shows.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, start.getVisibility());
        assertEquals("Get started", start.getText().toString());
        start.performClick();
        assertEquals(LoginActivity.class.getName(), startedScreen(guide, LoginActivity.class).getComponent().getClassName());
    }

    @Test
    public void aMobileNumberAndTheSmsCodeSentToItLogTheUserIn() throws Exception {
        State st = Backend.state();
        // A number new to the backend, for example 12 users gives "50" + 3000012 = "503000012".
        String number = "50" + (3000000 + st.users.size());
        signInBySms(number);
        // users is keyed by uid; the session's tenant id picks the user signed in, whose mobile
        // carries the "+971-" prefix.
        assertEquals("+971-" + number, st.users.get(HundunSDK.sessionApi.sessionCurrentTenantId().getOrElse("")).mobile);
    }

    @Test
    public void afterAnSmsSignInTheSplashOpensHome() throws Exception {
        SdkHost.start();
        // Marks the guide as seen, so the splash skips it.
        SharePreferencesUtil.put(RuntimeEnvironment.getApplication(), "guide_have_show", true); // as an earlier start's guide left it
        signInBySms(Backend.state().defaultUser().mobile.substring(4));
        // The sign-in opens home; the second splash, built right after, finds the session and
        // opens home too.
        assertEquals(MainActivity.class.getName(), SdkHost.next().getComponent().getClassName());
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(MainActivity.class.getName(), SdkHost.next().getComponent().getClassName());
        SdkHost.logout();
    }

    @Test
    public void theLoginPageOffersItsThirdPartySignInsAndTwitterSignsInToHome() {
        SdkHost.start();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        waitFor(() -> login.findViewById(R.id.twitter_login).getVisibility() == View.VISIBLE);
        for (int id : new int[]{R.id.facebook_login, R.id.google_login, R.id.uaepass_login}) {
            assertEquals(View.VISIBLE, login.findViewById(id).getVisibility());
        }
        ((CheckBox) login.findViewById(R.id.login_check_box)).setChecked(true);
        shadowOf(login).clearNextStartedActivities(); // the page's request to read the phone's number
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)); // past the last test's tap (a tap within 500 ms is dropped)
        login.findViewById(R.id.twitter_login).performClick();
        assertEquals(MainActivity.class.getName(), SdkHost.next().getComponent().getClassName());
        // The third-party sign-in lands on the backend's default user.
        assertEquals(Backend.state().defaultUser().uid, HundunSDK.sessionApi.sessionCurrentTenantId().getOrElse(""));
        SdkHost.logout();
    }

    @Test
    public void registerWithUaePassMakesTheNewAccountAWalletUserAndAsksForItsPaymentPassword() {
        State st = Backend.state();
        int before = st.users.size();
        // Making the code depend on the user count keeps it unused by any user; finally restores
        // the device's usual account for later tests.
        UAEPassController.signedInCode = "uaepass-code-new-" + before; // a UAE PASS account no wallet user has
        try {
            LoginActivity login = uaePassRegister();
            assertEquals(SetPwdActivity.class.getName(), startedScreen(login, SetPwdActivity.class).getComponent().getClassName());
            assertEquals(before + 1, st.users.size()); // signed in as the new wallet user
            // The new user's uid is taken from position before, which requires users to keep
            // insertion order.
            assertEquals(new ArrayList<>(st.users.keySet()).get(before), HundunSDK.sessionApi.sessionCurrentTenantId().getOrElse(""));
        } finally {
            UAEPassController.signedInCode = "uaepass-code-testuser";
            SdkHost.logout();
        }
    }

    @Test
    public void registerWithUaePassRefusesAnAccountAWalletUserHas() {
        uaePassRegister(); // the device's UAE PASS account is the default user's
        // The refusal arrives as a dialog; the wait lasts until that dialog shows and has its
        // message view.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(com.evdatro.android.widget.view.R.id.tv_msg) != null);
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(com.evdatro.android.widget.view.R.id.tv_msg)).getText().toString()
                .startsWith("A wallet account already uses this UAE PASS account. Please log in with UAE PASS."));
        // getOrElse(false) counts an error answer as not available.
        assertFalse(HundunSDK.sessionApi.isAvailable().rightValue().getOrElse(false));
        SdkHost.logout();
    }

    /** Taps "Register with UAE PASS" on the login screen, the agreements ticked. */
    private static LoginActivity uaePassRegister() {
        SdkHost.start();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The register button shows only once the page has finished loading.
        waitFor(() -> login.findViewById(R.id.uaepass_register).getVisibility() == View.VISIBLE);
        ((CheckBox) login.findViewById(R.id.login_check_box)).setChecked(true);
        shadowOf(login).clearNextStartedActivities(); // the page's request to read the phone's number
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)); // past the last test's tap (a tap within 500 ms is dropped)
        login.findViewById(R.id.uaepass_register).performClick();
        return login;
    }

    /** Signs in on the login screen with a mobile number (without +971) and the SMS code sent to it. */
    private static void signInBySms(String number) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_mobile)).setText(number);
        ((CheckBox) login.findViewById(R.id.login_check_box)).setChecked(true);
        // With a number typed and the agreement ticked, Next must be enabled.
        assertTrue(login.findViewById(R.id.login_next).isEnabled());
        login.findViewById(R.id.login_next).performClick();

        // Skips intents the login screen started for other screens and takes the one for the OTP
        // screen.
        Intent next = startedScreen(login, PaybyOtpActivity.class);
        PaybyOtpActivity otp = Robolectric.buildActivity(PaybyOtpActivity.class, next).setup().get();
        String mobile = "+971-" + number;
        // Waits until the backend holds the SMS and the send button has turned disabled, showing
        // the send has gone out.
        waitFor(() -> IdentityHandlers.lastSms(mobile) != null && !otp.findViewById(com.evdatro.android.rskidf.view.R.id.tv_sms_code_send).isEnabled());
        ((EditText) otp.findViewById(com.evdatro.android.rskidf.view.R.id.et_sms_code)).setText(IdentityHandlers.lastSms(mobile).code);
        // Over a second of real time, not looper time, passes before Next is tapped.
        Thread.sleep(1100);
        otp.findViewById(com.evdatro.android.rskidf.view.R.id.tv_sms_next).performClick();

        // The sign-in counts as done once the session is available; an error answer reads as false
        // and the wait continues.
        waitFor(() -> HundunSDK.sessionApi.isAvailable().rightValue().getOrElse(false));
    }

    @Test
    public void anEmptyMobileCannotBeSentAndTheBackendRefusesIt() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((CheckBox) login.findViewById(R.id.login_check_box)).setChecked(true);
        ((EditText) login.findViewById(R.id.login_mobile)).setText("5");
        ((EditText) login.findViewById(R.id.login_mobile)).setText("");

        // Typing a digit then clearing it leaves the field empty, and Next disabled again.
        assertFalse(login.findViewById(R.id.login_next).isEnabled());
        // LoginApi is called directly with only the prefix to show that the backend itself refuses
        // an empty number, with this message.
        assertEquals("Please enter your mobile number",
                com.evdatro.android.hundun.api.LoginApi.inst.login("+971-", "t1").leftValue().unsafeGetValue().getMessage());
    }
}
