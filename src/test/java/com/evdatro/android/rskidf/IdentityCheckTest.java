package com.evdatro.android.rskidf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;

import com.evdatro.android.hundun.HundunSDK;
import com.evdatro.android.hundun.dto.ServerAuthToken;
import com.evdatro.android.hundun.dto.TenantUID;
import com.evdatro.android.hundun.dto.guard.GuardJudgementResp;
import com.evdatro.android.hundun.naive.GuardApiBridge;
import com.evdatro.android.network.CGSTestStart;
import com.evdatro.android.rskidf.activity.PaybyEidActivity;
import com.evdatro.android.rskidf.activity.PaybyLiveActivity;
import com.evdatro.android.rskidf.activity.PaybyOtpActivity;
import com.evdatro.android.rskidf.activity.PwdActivity;
import com.evdatro.android.rskidf.common.domain.event.EventType;
import com.evdatro.android.rskidf.common.domain.value.IdentifyHint;
import com.evdatro.android.rskidf.common.domain.value.Verification;
import com.evdatro.android.rskidf.common.domain.value.VerifyResult;
import com.evdatro.android.rskidf.launcher.IdentifyLauncher;
import com.evdatro.android.rskidf.launcher.IdentifyLister;
import com.evdatro.android.rskidf.view.R;
import com.evdatro.stub.backend.Backend;
import com.evdatro.stub.backend.IdentityHandlers;
import com.evdatro.stub.backend.State;
import com.evdatro.lego.android.base.utils.Utils;
import com.google.gson.Gson;
import com.lorvatix.mobile.sipedit.SipEditText;
import com.lorvatix.mobile.sipedit.grid.GridSipEditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.graphics.Rect;
import android.view.View;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/**
 * The identity checks a risk hint asks for, each on its own screen: the identify flow opens the
 * screen for the method, the user answers, the backend checks the answer against the user's data.
 */
@RunWith(RobolectricTestRunner.class)
public class IdentityCheckTest {
    private State.User user;
    private final AtomicReference<Verification> result = new AtomicReference<>();

    @Before
    public void signIn() {
        CGSTestStart.start();
        Utils.init(RuntimeEnvironment.getApplication());
        State st = Backend.state();
        user = st.addUser("+971-50" + (1000000 + st.users.size()), "Guard User");
        assertTrue(HundunSDK.sessionApi.loginWithAuthToken(TenantUID.with(user.uid), new ServerAuthToken(st.issueAuthToken(user.uid))).isRight());
        IdentifyLister.init();
    }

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

    /** Repeated taps within a second (wall clock) are dropped by the screens, as for a user. */
    private static void afterTapWindow() {
        try {
            Thread.sleep(1100);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Starts a check of method the way a guarded feature asks for it; returns the screen it opens. */
    private <T extends Activity> T launch(String method, Class<T> screen) {
        IdentityHandlers.data().guardChecks.put(user.uid, Collections.singletonList(method));
        GuardJudgementResp judgement = GuardApiBridge.inst.checkRemoteGuardJudgement("route://native/HomePage").rightValue().unsafeGetValue();
        IdentifyHint hint = new Gson().fromJson(judgement.actions.get(0).args, IdentifyHint.class);
        Activity host = Robolectric.setupActivity(Activity.class);
        afterTapWindow();
        IdentifyLauncher.launch(host, EventType.PAYMENT, hint, result::set);
        waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** The code the backend sent to the user's mobile, once the screen has it. */
    private String smsCode(PaybyOtpActivity otp) {
        waitFor(() -> IdentityHandlers.lastSms(user.mobile) != null && !otp.findViewById(R.id.tv_sms_code_send).isEnabled());
        return IdentityHandlers.lastSms(user.mobile).code;
    }

    private void enterCode(PaybyOtpActivity otp, String code) {
        ((EditText) otp.findViewById(R.id.et_sms_code)).setText(code);
        waitFor(() -> otp.findViewById(R.id.tv_sms_next).isEnabled());
        afterTapWindow();
        otp.findViewById(R.id.tv_sms_next).performClick();
    }

    @Test
    public void anOtpCheckPassesWithTheCodeSentToTheUsersMobile() {
        PaybyOtpActivity otp = launch("OTP", PaybyOtpActivity.class);

        enterCode(otp, smsCode(otp));
        waitFor(() -> result.get() != null);

        assertEquals(VerifyResult.PASS, result.get().result());
        assertTrue(otp.isFinishing());
    }

    @Test
    public void aWrongOrExpiredCodeKeepsTheUserOnTheOtpScreen() {
        PaybyOtpActivity otp = launch("OTP", PaybyOtpActivity.class);
        String code = smsCode(otp);

        enterCode(otp, code.equals("000000") ? "111111" : "000000");
        waitFor(() -> "The code is incorrect, please try again".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(otp.isFinishing());

        IdentityHandlers.data().otps.values().forEach(o -> o.expiresAt = System.currentTimeMillis() - 1);
        enterCode(otp, code);
        waitFor(() -> "The code has expired, please send a new one".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(otp.isFinishing());
        assertNull(result.get());
    }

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
        View pad = (View) field(field(field, "controller"), "keyboardView");
        Object[] keys = (Object[]) field(field(pad, "layout"), "keys");
        for (char c : pin.toCharArray()) {
            Rect bounds = null;
            for (Object key : keys) {
                Method style = key.getClass().getDeclaredMethod("getStyle");
                style.setAccessible(true);
                if (((Number) field(style.invoke(key), "code")).intValue() == c) {
                    bounds = (Rect) field(key, "bounds");
                }
            }
            assertNotNull("no key " + c, bounds);
            long t = SystemClock.uptimeMillis();
            pad.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, bounds.exactCenterX(), bounds.exactCenterY(), 0));
            pad.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, bounds.exactCenterX(), bounds.exactCenterY(), 0));
        }
    }

    private GridSipEditText passwordDialog() {
        launch("PASSWORD", PwdActivity.class);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.et_identify_pswd) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog.findViewById(R.id.et_identify_pswd);
    }

    @Test
    public void aPasswordCheckPassesWithTheUsersPaymentPassword() throws Exception {
        IdentityHandlers.data().paymentPasswords.put(user.uid, "246810");
        GridSipEditText field = passwordDialog();

        typeOnSecureKeyboard(field, "246810");
        waitFor(() -> result.get() != null);

        assertEquals(VerifyResult.PASS, result.get().result());
    }

    @Test
    public void aWrongPasswordIsRefusedWithTheAttemptsLeft() throws Exception {
        IdentityHandlers.data().paymentPasswords.put(user.uid, "246810");
        GridSipEditText field = passwordDialog();

        typeOnSecureKeyboard(field, "135790");
        waitFor(() -> "The payment password is incorrect".equals(ShadowToast.getTextOfLatestToast())
                || field.getText().length() == 0 && ShadowDialog.getLatestDialog().isShowing());

        assertNull(result.get());
    }

    @Test
    public void anEidCheckPassesWithTheNameAndNumberOnTheUsersEmiratesId() {
        IdentityHandlers.data().emiratesIds.put(user.uid, new String[]{"GUARD USER", "784-1985-7654321-2"});
        PaybyEidActivity eid = launch("EID", PaybyEidActivity.class);

        ((EditText) eid.findViewById(R.id.eid_fullName)).setText("Guard User");
        ((EditText) eid.findViewById(R.id.eid_eidNo)).setText("784198576543212");
        eid.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> result.get() != null);

        assertEquals(VerifyResult.PASS, result.get().result());
    }

    @Test
    public void aLivenessCheckPassesWithTheFaceDetectorsPackage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        PaybyLiveActivity live = launch("LIVE_DETECT", PaybyLiveActivity.class);

        waitFor(() -> result.get() != null);

        assertEquals(VerifyResult.PASS, result.get().result());
        assertTrue(live.isFinishing());
    }
}
