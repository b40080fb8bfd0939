/*
 * Drives PBFullSDK.startGuard under Robolectric against an in-process stub backend. Each test adds
 * a fresh user and logs in the way the host does. It then seeds the IdentityHandlers data with the
 * check or contract state wanted, opens the guard screen and follows the activity it starts.
 * Screens are worked as a user would: text is set, taps are spaced beyond the tap guard's window,
 * and the secure keypad is tapped through reflection. Outcomes are read from the callback's Tuple2
 * (pass flag, message) kept in result and results, and from toasts, dialogs and finishing state.
 */
package com.evdatro.android.guard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evdatro.android.fullsdk.PBFullSDK;
import com.evdatro.android.fullsdk.callback.result.LoginResult;
import com.evdatro.android.fullsdk.domain.value.AuthToken;
import com.evdatro.android.fullsdk.domain.value.UID;
import com.evdatro.android.guard.view.GuardLaunchActivity;
import com.evdatro.android.guard.view.authorization.AuthorizationActivity;
import com.evdatro.android.guard.view.member.MemberVerifyActivity;
import com.evdatro.android.hundun.HundunSDK;
import com.evdatro.android.rskidf.activity.PaybyEidActivity;
import com.evdatro.android.rskidf.activity.PaybyLiveActivity;
import com.evdatro.android.rskidf.activity.PaybyOtpActivity;
import com.evdatro.android.rskidf.activity.PwdActivity;
import com.evdatro.android.rskidf.view.R;
import com.evdatro.android.unbreakable.Tuple2;
import com.evdatro.android.widget.utils.CheckClickUtil;
import com.evdatro.lego.android.base.utils.Utils;
import com.evdatro.stub.backend.Backend;
import com.evdatro.stub.backend.IdentityHandlers;
import com.evdatro.stub.backend.State;
import com.evdatro.example.host.StartExampleHost;
import com.lorvatix.mobile.sipedit.grid.GridSipEditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/**
 * PBFullSDK.startGuard in the example host app, after the host's login: the guard screen checks
 * the feature with the backend, runs the identity check the backend wants on its screen, and
 * confirms the guard ticket for a guard token.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartExampleHost.DeviceApp.class)
public class GuardIdentityTest {
    /**
     * The user added in signIn; its uid keys all the backend data a test seeds, so earlier tests'
     * data never applies.
     */
    private State.User user;
    /**
     * Latest callback result; it stays null until the guard reports, so tests that expect a
     * refusal assert it is still null.
     */
    private final AtomicReference<Tuple2<Boolean, String>> result = new AtomicReference<>();
    /** Every result the feature's callback got, in order. */
    private final List<Tuple2<Boolean, String>> results = new CopyOnWriteArrayList<>();

    /**
     * Runs before each test: resets the tap guard, adds a user and logs it in.
     */
    @Before
    public void signIn() throws Exception {
        // Utils is given the Robolectric application before any SDK screen is built.
        Utils.init(RuntimeEnvironment.getApplication());
        // Each test starts the device clock again: the tap guard forgets the taps of the test before.
        Field lastClick = CheckClickUtil.class.getDeclaredField("lastClickTime");
        // The field is private and static, hence setAccessible and a null target; 0 makes the next
        // tap count as far from any earlier one.
        lastClick.setAccessible(true);
        lastClick.setLong(null, 0);
        State st = Backend.state();
        // The mobile number comes from the user count, e.g. +971-521000000 for the first user and
        // +971-521000001 for the next, so numbers differ as long as users only grows.
        user = st.addUser("+971-52" + (1000000 + st.users.size()), "Guarded User");
        hostLogin(user);
    }

    /** The host's login of user with the token its server gave (as ExampleHostActivity does it); the last test's session ends first. */
    public static void hostLogin(State.User user) {
        // Ends the previous test's session so this login starts from a logged-out SDK.
        HundunSDK.sessionApi.logout();
        AtomicReference<LoginResult> login = new AtomicReference<>();
        // The token is issued by the stub backend for this uid, as the host's server would issue
        // it.
        PBFullSDK.getInstance().login(UID.with(user.uid), AuthToken.with(Backend.state().issueAuthToken(user.uid)), login::set);
        waitFor(() -> login.get() != null);
        // The login's error message becomes the assertion message when login fails.
        assertTrue(login.get().errorMessage(), login.get().isSuccess());
    }

    /**
     * Polls condition, idling the main looper between tries so posted work and callbacks run, and
     * sleeping 10 ms so background threads progress. It fails after ten seconds of wall clock with
     * the latest toast, which often shows the error the screen displayed.
     */
    public static void waitFor(BooleanSupplier condition) {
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

    /** Repeated taps within a second (wall clock) are dropped by the screens, as for a user. */
    public static void afterTapWindow() {
        try {
            // 1100 ms is just past the one-second window, so the next tap is not dropped as a
            // repeat.
            Thread.sleep(1100);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Asks for the home page feature; returns the guard screen it opens. */
    private GuardLaunchActivity requestFeature() {
        // A plain started activity plays the host that calls startGuard.
        Activity host = Robolectric.setupActivity(Activity.class);
        // Each result is both appended to results, to count callbacks, and stored in result for
        // the latest value.
        PBFullSDK.getInstance().startGuard(host, r -> {
            results.add(r);
            result.set(r);
        });
        // The guard screen is expected to be started from the host activity itself, so it is taken
        // from the host's queue.
        Intent guard = shadowOf(host).getNextStartedActivity();
        assertEquals(GuardLaunchActivity.class.getName(), guard.getComponent().getClassName());
        // setup runs the guard's creation, which starts its check with the backend.
        return Robolectric.buildActivity(GuardLaunchActivity.class, guard).setup().get();
    }

    /** Asks for the feature with check required; returns the check's screen the guard opens. */
    private <T extends Activity> T guardedBy(String check, Class<T> screen) {
        // The backend is made to ask for exactly this one check for the user.
        IdentityHandlers.data().guardChecks.put(user.uid, Collections.singletonList(check));
        afterTapWindow();
        GuardLaunchActivity guard = requestFeature();
        // The guard starts the check's screen only once the backend has answered, hence the wait.
        waitFor(() -> shadowOf(guard).peekNextStartedActivity() != null);
        Intent next = shadowOf(guard).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    private String smsCode(PaybyOtpActivity otp) {
        // Waits for both the SMS the stub recorded for the user's mobile and the send button
        // turning disabled, so the code read is the one this screen just sent.
        waitFor(() -> IdentityHandlers.lastSms(user.mobile) != null && !otp.findViewById(R.id.tv_sms_code_send).isEnabled());
        return IdentityHandlers.lastSms(user.mobile).code;
    }

    private void enterCode(PaybyOtpActivity otp, String code) {
        ((EditText) otp.findViewById(R.id.et_sms_code)).setText(code);
        // The next button only becomes enabled once the screen accepts the typed code; the tap
        // then waits out the tap window.
        waitFor(() -> otp.findViewById(R.id.tv_sms_next).isEnabled());
        afterTapWindow();
        otp.findViewById(R.id.tv_sms_next).performClick();
    }

    /**
     * Reads a field by name, walking from the runtime class up through its superclasses so
     * inherited private fields are found. It throws NoSuchFieldException when no class in the
     * chain declares the name.
     */
    private static Object field(Object target, String name) throws Exception {
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(target);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }

    /** Taps the keys of pin on the field's secure number pad, as a finger would. */
    public static void typeOnSecureKeyboard(GridSipEditText field, String pin) throws Exception {
        // The keypad view and its key list are reached through the private fields controller,
        // keyboardView, layout and keys.
        View pad = (View) field(field(field, "controller"), "keyboardView");
        Object[] keys = (Object[]) field(field(pad, "layout"), "keys");
        // For each digit, finds the key whose style code equals the char value, e.g. '2' matches
        // code 50. When several keys match, the last one wins.
        for (char c : pin.toCharArray()) {
            Rect bounds = null;
            for (Object key : keys) {
                Method style = key.getClass().getDeclaredMethod("getStyle");
                style.setAccessible(true);
                if (((Number) field(style.invoke(key), "code")).intValue() == c) {
                    bounds = (Rect) field(key, "bounds");
                }
            }
            // A digit the keypad lacks fails with its own message instead of a null pointer.
            assertNotNull("no key " + c, bounds);
            // DOWN then UP at the key's centre, 10 ms apart with the same down time, make one tap.
            long t = SystemClock.uptimeMillis();
            pad.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, bounds.exactCenterX(), bounds.exactCenterY(), 0));
            pad.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, bounds.exactCenterX(), bounds.exactCenterY(), 0));
        }
    }

    /**
     * Opens the PASSWORD check, then waits until PwdActivity's dialog is showing with its password
     * field.
     */
    private GridSipEditText passwordDialog() {
        guardedBy("PASSWORD", PwdActivity.class);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.et_identify_pswd) != null);
        return ShadowDialog.getLatestDialog().findViewById(R.id.et_identify_pswd);
    }

    /**
     * A feature with no check passes on the guard screen, which then finishes.
     */
    @Test
    public void aFeatureThatNeedsNoCheckPassesAndThenPassesLocally() {
        GuardLaunchActivity guard = requestFeature();
        waitFor(() -> result.get() != null);
        assertTrue(result.get()._1);
        assertTrue(guard.isFinishing());

        result.set(null);
        // The result is read right after the call with no wait, so a second request is expected to
        // be answered at once without a guard screen.
        PBFullSDK.getInstance().startGuard(Robolectric.setupActivity(Activity.class), result::set);
        assertTrue(result.get()._1);
    }

    @Test
    public void aUserWhoHasNotSignedTheCurrentContractAgreesToItAndPasses() {
        // Marks the contract unsigned for this user, so the guard opens the authorization page
        // instead of passing.
        IdentityHandlers.data().userContractUnsigned.add(user.uid);
        afterTapWindow();
        GuardLaunchActivity guard = requestFeature();
        waitFor(() -> shadowOf(guard).peekNextStartedActivity() != null);
        AuthorizationActivity page = Robolectric.buildActivity(AuthorizationActivity.class, shadowOf(guard).getNextStartedActivity()).setup().get();
        TextView contracts = page.findViewById(com.evdatro.android.guard.view.R.id.dyn_guard_dialog_content);
        // The contract text loads asynchronously; the wait ends once it is non-empty.
        waitFor(() -> contracts.getText().length() > 0);
        assertEquals("To continue using the service, please read and agree to the Terms of Use, Privacy Policy.", contracts.getText().toString());

        afterTapWindow();
        page.findViewById(com.evdatro.android.guard.view.R.id.guard_dialog_btn_agree).performClick();
        waitFor(() -> result.get() != null);

        // Agreeing passes with an empty message.
        assertEquals(Tuple2.with(true, ""), result.get());
        assertTrue(page.isFinishing());
    }

    @Test
    public void anIdentityCheckAndThenTheContractPass() {
        // Camera permission is granted so the liveness screen can run on its own.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        IdentityHandlers.data().userContractUnsigned.add(user.uid);
        guardedBy("LIVE_DETECT", PaybyLiveActivity.class);
        // started skips the screens started before the authorization page, such as the liveness
        // screen.
        AuthorizationActivity page = Robolectric.buildActivity(AuthorizationActivity.class, started(AuthorizationActivity.class)).setup().get();
        TextView contracts = page.findViewById(com.evdatro.android.guard.view.R.id.dyn_guard_dialog_content);
        waitFor(() -> contracts.getText().length() > 0);

        afterTapWindow();
        page.findViewById(com.evdatro.android.guard.view.R.id.guard_dialog_btn_agree).performClick();
        waitFor(() -> result.get() != null);

        // Exactly one callback: the identity check alone does not report, and a single pass comes
        // after the contract.
        assertEquals(Collections.singletonList(Tuple2.with(true, "")), results);
    }

    /** Waits for screen to be started, passing over the screens started before it. */
    private static Intent started(Class<? extends Activity> screen) {
        // Consumes the application's queue of started activities, discarding those for other
        // screens until screen's intent is at the head.
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        waitFor(() -> {
            Intent next = app.peekNextStartedActivity();
            while (next != null && !screen.getName().equals(next.getComponent().getClassName())) {
                app.getNextStartedActivity();
                next = app.peekNextStartedActivity();
            }
            return next != null;
        });
        return app.getNextStartedActivity();
    }

    @Test
    public void aMemberStatusWithNothingToCheckPasses() {
        // Built directly with every flag "N", so there is nothing to verify.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MemberVerifyActivity.class)
                .putExtra("GuardActionCode", "c0de")
                .putExtra("args", "{\"isKyc\":\"N\",\"isPayPwd\":\"N\",\"isCheckOTP\":\"N\"}");
        MemberVerifyActivity member = Robolectric.buildActivity(MemberVerifyActivity.class, intent).setup().get();

        // The screen is expected to finish during setup without asking for anything.
        assertTrue(member.isFinishing());
    }

    @Test
    public void anOtpCheckPassesWithTheCodeSentToTheUsersMobile() {
        PaybyOtpActivity otp = guardedBy("OTP", PaybyOtpActivity.class);
        assertEquals("Verification code", ((TextView) otp.findViewById(R.id.et_sms_code_title)).getText().toString());

        enterCode(otp, smsCode(otp));
        waitFor(() -> result.get() != null);

        assertTrue(result.get()._2, result.get()._1);
        assertTrue(otp.isFinishing());
    }

    @Test
    public void aWrongOrExpiredCodeKeepsTheUserOnTheOtpScreen() {
        PaybyOtpActivity otp = guardedBy("OTP", PaybyOtpActivity.class);
        String code = smsCode(otp);

        // Picks a wrong code that surely differs from the real one: 111111 if the real code is
        // 000000, otherwise 000000.
        enterCode(otp, code.equals("000000") ? "111111" : "000000");
        waitFor(() -> "The code is incorrect, please try again".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(otp.isFinishing());

        // Expires every stored OTP by moving expiresAt 1 ms into the past, so the right code now
        // yields the expiry message.
        IdentityHandlers.data().otps.values().forEach(o -> o.expiresAt = System.currentTimeMillis() - 1);
        enterCode(otp, code);
        waitFor(() -> "The code has expired, please send a new one".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(otp.isFinishing());
        // Neither attempt reports to the callback.
        assertNull(result.get());
    }

    @Test
    public void aPasswordCheckPassesWithTheUsersPaymentPassword() throws Exception {
        // Seeds the password the backend checks against.
        IdentityHandlers.data().paymentPasswords.put(user.uid, "246810");
        typeOnSecureKeyboard(passwordDialog(), "246810");
        waitFor(() -> result.get() != null);

        assertTrue(result.get()._2, result.get()._1);
    }

    @Test
    public void aWrongPasswordIsRefusedAndTheFeatureStaysClosed() throws Exception {
        IdentityHandlers.data().paymentPasswords.put(user.uid, "246810");
        GridSipEditText field = passwordDialog();

        typeOnSecureKeyboard(field, "135790");
        waitFor(() -> "The payment password is incorrect".equals(ShadowToast.getTextOfLatestToast()));

        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // After the refusal the field is cleared and the dialog stays open for another try.
        assertEquals(0, field.getText().length());
        assertNull(result.get());
    }

    @Test
    public void anEidCheckPassesWithTheNameAndNumberOnTheUsersEmiratesId() {
        // Stored in upper case with dashes; the name is entered in mixed case and the number
        // without dashes, and the check is still expected to pass.
        IdentityHandlers.data().emiratesIds.put(user.uid, new String[]{"GUARDED USER", "784-1985-7654321-2"});
        PaybyEidActivity eid = guardedBy("EID", PaybyEidActivity.class);
        assertEquals("Full name", ((TextView) eid.findViewById(R.id.eid_fullName_title)).getText().toString());
        assertEquals("784-XXXX-XXXXXXX-X", ((EditText) eid.findViewById(R.id.eid_eidNo)).getHint().toString());

        ((EditText) eid.findViewById(R.id.eid_fullName)).setText("Guarded User");
        ((EditText) eid.findViewById(R.id.eid_eidNo)).setText("784198576543212");
        eid.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> result.get() != null);

        assertTrue(result.get()._2, result.get()._1);
    }

    @Test
    public void aLivenessCheckPassesWithTheFaceDetectorsPackage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        PaybyLiveActivity live = guardedBy("LIVE_DETECT", PaybyLiveActivity.class);

        // No input is given: the screen is expected to complete the check on its own.
        waitFor(() -> result.get() != null);

        assertTrue(result.get()._2, result.get()._1);
        assertTrue(live.isFinishing());
    }

    @Test
    public void aMemberOtpCheckRefusesAWrongCodeWithItsMessageAndPassesTheRightOne() {
        MemberVerifyActivity member = guardedBy("MEMBER_OTP", MemberVerifyActivity.class);
        // The member screen sends the code by itself on opening; a disabled send button marks that
        // it was sent.
        waitFor(() -> member.findViewById(com.evdatro.android.guard.view.R.id.pxr_sdk_identify_phone_send) != null
                && !member.findViewById(com.evdatro.android.guard.view.R.id.pxr_sdk_identify_phone_send).isEnabled());
        assertEquals("The code has been sent", ShadowToast.getTextOfLatestToast());
        EditText codeEt = member.findViewById(com.evdatro.android.guard.view.R.id.pxr_sdk_identify_phone_code_et);
        View next = member.findViewById(com.evdatro.android.guard.view.R.id.pxr_sdk_identify_phone_next);
        String code = IdentityHandlers.lastSms(user.mobile).code;

        // A five-digit code is refused by the screen at once with a toast, which is asserted
        // without waiting.
        codeEt.setText("12345");
        SystemClock.sleep(1000);  // the page drops a tap within a second of the last (device clock)
        next.performClick();
        assertEquals("The code is incorrect, please try again", ShadowToast.getTextOfLatestToast());

        // A six-digit wrong code goes to the backend, whose refusal appears in a dialog that is
        // then dismissed with its OK button.
        codeEt.setText(code.equals("000000") ? "111111" : "000000");
        SystemClock.sleep(1000);
        next.performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(com.evdatro.android.widget.view.R.id.tv_msg) != null);
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(com.evdatro.android.widget.view.R.id.tv_msg)).getText().toString()
                .startsWith("The code is incorrect, please try again"));
        ShadowDialog.getLatestDialog().findViewById(com.evdatro.android.widget.view.R.id.tv_ok).performClick();
        // The refusal does not reach the callback.
        assertNull(result.get());

        // The real code from the last SMS passes, and the screen finishes.
        codeEt.setText(code);
        SystemClock.sleep(1000);
        next.performClick();
        waitFor(() -> result.get() != null);

        assertTrue(result.get()._2, result.get()._1);
        assertTrue(member.isFinishing());
    }

    @Test
    public void aMemberPasswordCheckPassesWithThePaymentPassword() throws Exception {
        IdentityHandlers.data().paymentPasswords.put(user.uid, "112233");
        MemberVerifyActivity member = guardedBy("MEMBER_PWD", MemberVerifyActivity.class);
        // The password grid appears only after the page loads its check, hence the wait before
        // typing.
        waitFor(() -> member.findViewById(com.evdatro.android.guard.view.R.id.grid_password) != null);

        typeOnSecureKeyboard(member.findViewById(com.evdatro.android.guard.view.R.id.grid_password), "112233");
        waitFor(() -> result.get() != null);

        assertTrue(result.get()._2, result.get()._1);
    }
}
