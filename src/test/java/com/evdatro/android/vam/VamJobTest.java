/*
 * Signs a fresh stub-backend user into the SDK before each test, then drives the virtual account
 * screens in Robolectric and checks the backend's answers. signIn adds a user to the shared
 * backend state and logs in with a token that state issues. settle clears any loading dialog and
 * runs pending main-looper work after each test. The tests wait for screens to open with waitFor,
 * which polls started() while pumping the main looper.
 */
package com.evdatro.android.vam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.evdatro.android.hundun.HundunSDK;
import com.evdatro.android.hundun.dto.ServerAuthToken;
import com.evdatro.android.hundun.dto.TenantUID;
import com.evdatro.android.hundun.dto.VamInfo;
import com.evdatro.android.monitor.domain.Monitor;
import com.evdatro.android.monitor.domain.value.CountlyAppKey;
import com.evdatro.android.network.CGSTestStart;
import com.evdatro.android.vam.view.R;
import com.evdatro.android.vam.view.VamActiveActivity;
import com.evdatro.android.vam.view.VamApiImpl;
import com.evdatro.android.vam.view.VamInfoActivity;
import com.evdatro.android.vam.view.VamInputEmailActivity;
import com.evdatro.android.vam.view.VamProcessActivity;
import com.evdatro.android.widget.dialog.LoadingDialog;
import com.evdatro.lego.android.base.utils.Utils;
import com.evdatro.stub.backend.Backend;
import com.evdatro.stub.backend.State;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigInteger;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The virtual bank account job: the module API sends a user without an account to apply, the name
 * screen applies, and once the bank has opened it the API leads to its details.
 */
@RunWith(RobolectricTestRunner.class)
public class VamJobTest {
    /**
     * Each test gets its own user from signIn, so no test sees an account opened by another.
     */
    private State.User user;

    @Before
    public void signIn() {
        CGSTestStart.start();
        Utils.init(RuntimeEnvironment.getApplication());
        Monitor.init(RuntimeEnvironment.getApplication(), CountlyAppKey.with("test"));
        State st = Backend.state();
        // The user count is read and the new user added while holding the state's lock, so two
        // users never get the same number; with 2 users already present the phone becomes
        // +971-523000002.
        synchronized (st) {
            user = st.addUser("+971-52" + (3000000 + st.users.size()), "Vam User");
        }
        // Login must succeed (a Right result) or every test fails here, before any screen is
        // opened.
        assertTrue(HundunSDK.sessionApi.loginWithAuthToken(TenantUID.with(user.uid),
                new ServerAuthToken(st.issueAuthToken(user.uid))).isRight());
    }

    @After
    public void settle() {
        // Dismisses a loading dialog a test may have left open, then runs a second of queued
        // main-looper work so nothing pending carries into the next test.
        LoadingDialog.finishLoading();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void aUserAppliesForAVirtualAccountAndSeesItsIban() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // With no account yet, the module API is expected to open the activation screen from this
        // plain host activity.
        new VamApiImpl().receive(host);
        waitFor(() -> started(host, VamActiveActivity.class));

        // The name screen is built directly rather than reached from the activation screen.
        VamInputEmailActivity names = Robolectric.buildActivity(VamInputEmailActivity.class).setup().get();
        ((EditText) names.findViewById(R.id.input_name)).setText("Vam");
        ((EditText) names.findViewById(R.id.input_family_name)).setText("User");
        TextView confirm = names.findViewById(R.id.confirm_button);
        // Both names are filled, so the confirm button must be enabled before it is clicked.
        assertTrue(confirm.isEnabled());
        confirm.performClick();
        waitFor(() -> started(names, VamProcessActivity.class));

        // A new API instance on the same host; the awaited screen changes only because the name
        // step has run in between.
        new VamApiImpl().receive(host);
        waitFor(() -> started(host, VamInfoActivity.class));
        VamInfo info = HundunSDK.vamApi.queryVamInfo().rightValue().unsafeGetValue();
        // The names typed were "Vam" and "User"; the holder is expected as both, joined by a space
        // and upper-cased.
        assertEquals("VAM USER", info.accountHolder);
        // AE, then 21 digits: 2 check digits and 19 account digits, 23 characters in all.
        assertTrue(info.iban.matches("AE\\d{21}"));
        // A valid IBAN: its digits, with AE (1014) and the check digits moved to the end, are 1 mod 97.
        String moved = info.iban.substring(4) + "1014" + info.iban.substring(2, 4);
        // substring(4) is the 19 account digits and substring(2, 4) the two check digits.
        assertEquals(1, new BigInteger(moved).mod(BigInteger.valueOf(97)).intValue());
    }

    @Test
    public void thereAreNoAccountDetailsBeforeTheAccountIsOpened() {
        // No name step has run for this test's user, so there are no account details to fetch.
        assertTrue(HundunSDK.vamApi.queryVamInfo().isLeft());
        assertEquals("non_open", HundunSDK.vamApi.checkVamActivateState().rightValue().unsafeGetValue().state);
    }

    /**
     * Robolectric's getNextStartedActivity removes the intent it returns, so each call takes one
     * intent off the queue and a non-matching one is lost. Intents started from the application
     * are checked before those started from the given activity.
     */
    private static boolean started(Activity from, Class<?> type) {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next == null) {
            next = shadowOf(from).getNextStartedActivity();
        }
        // An intent with no component (an implicit one) never counts as a match.
        return next != null && next.getComponent() != null && type.getName().equals(next.getComponent().getClassName());
    }

    /**
     * Polls until the condition holds or ten seconds of wall-clock time pass. Each round runs the
     * main looper's queued work, then sleeps 10 ms so work on other threads can progress before
     * the next check.
     */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as a test failure rather than being swallowed.
                throw new AssertionError(e);
            }
        }
    }
}
