/*
 * Drives PBFullSDK's login, login2 and logout against the stub backend under Robolectric, with the
 * example host as the application. Each test adds a fresh user to the shared backend State. It
 * passes a callback that stores the LoginResult in an AtomicReference, then checks that result and
 * isLogon. The asynchronous cases poll with waitFor, which pumps the main looper until the
 * callback has fired.
 */
package com.evdatro.android.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.evdatro.android.fullsdk.PBFullSDK;
import com.evdatro.android.fullsdk.callback.result.LoginResult;
import com.evdatro.android.fullsdk.domain.value.AuthToken;
import com.evdatro.android.fullsdk.domain.value.UID;
import com.evdatro.android.network.domain.value.CGSAccessKey;
import com.evdatro.android.network.domain.value.CGSAccessToken;
import com.evdatro.stub.backend.Backend;
import com.evdatro.stub.backend.State;
import com.evdatro.example.host.StartExampleHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/**
 * The host's login with its own token (or login2 with a session's key and token), the SDK's view
 * of it, and logout, in the example host app (which initializes the SDK).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartExampleHost.DeviceApp.class)
public class SdkLoginTest {

    /**
     * Polls the condition every 10 ms, running queued main-looper work before each sleep so
     * callbacks posted there can change it. A condition already true returns at once without
     * idling. One still false after about 10 seconds of wall time fails the test, and so does an
     * interrupt during the sleep.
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
                throw new AssertionError(e);
            }
        }
    }

    @Test
    public void theHostsTokenLogsTheUserInUntilLogout() {
        State st = Backend.state();
        // The number's suffix grows with the user count, so each added user gets its own number:
        // with 3 users already present it is +971-581000003.
        State.User user = st.addUser("+971-58" + (1000000 + st.users.size()), "Host User");
        AtomicReference<LoginResult> result = new AtomicReference<>();

        PBFullSDK.getInstance().login(UID.with(user.uid), AuthToken.with(st.issueAuthToken(user.uid)), result::set);
        waitFor(() -> result.get() != null);

        assertTrue(result.get().errorMessage(), result.get().isSuccess());
        assertTrue(PBFullSDK.getInstance().isLogon());
        assertTrue(PBFullSDK.getInstance().isLogonByUID(UID.with(user.uid)));

        PBFullSDK.getInstance().logout();
        // The test waits instead of asserting right away, so logout may finish after the call
        // returns.
        waitFor(() -> !PBFullSDK.getInstance().isLogon());
    }

    @Test
    public void aTokenTheHostsServerDidNotIssueToTheUserIsRefused() {
        State st = Backend.state();
        State.User owner = st.addUser("+971-58" + (1000000 + st.users.size()), "Token Owner");
        State.User other = st.addUser("+971-58" + (1000000 + st.users.size()), "Other User");
        AtomicReference<LoginResult> result = new AtomicReference<>();

        // The token is genuine but was issued for owner's uid, while the login claims other's.
        PBFullSDK.getInstance().login(UID.with(other.uid), AuthToken.with(st.issueAuthToken(owner.uid)), result::set);
        waitFor(() -> result.get() != null);

        assertFalse(result.get().isSuccess());
        assertFalse(PBFullSDK.getInstance().isLogon());
    }

    @Test
    public void login2WithAKeyAndTokenTheServerRefusesGivesTheHostAnError() {
        State st = Backend.state();
        State.User user = st.addUser("+971-58" + (1000000 + st.users.size()), "Host User");
        AtomicReference<LoginResult> result = new AtomicReference<>();

        PBFullSDK.getInstance().login2(UID.with(user.uid), CGSAccessKey.with("ak_forged"), CGSAccessToken.with("at_forged"), result::set);

        // No waitFor here: the assertion reads the result at once, so it relies on the refusal
        // callback having run before login2 returned; a later callback would leave the reference
        // null.
        assertFalse(result.get().isSuccess());
        assertFalse(PBFullSDK.getInstance().isLogon());
    }
}
