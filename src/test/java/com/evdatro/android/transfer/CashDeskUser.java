package com.evdatro.android.transfer;

import static com.evdatro.android.guard.GuardIdentityTest.afterTapWindow;
import static com.evdatro.android.guard.GuardIdentityTest.typeOnSecureKeyboard;
import static com.evdatro.android.guard.GuardIdentityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdatro.android.lego.cashdesk.view.CashDeskActivity;
import com.evdatro.android.lego.cashdesk.view.R;
import com.evdatro.android.widget.utils.CheckClickUtil;
import com.evdatro.lego.android.base.utils.oneclick.AntiShake;
import com.lorvatix.mobile.sipedit.grid.GridSipEditText;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

/** The tests at the cash desk's screen: what a user sees there and does. */
public final class CashDeskUser {
    private CashDeskUser() {
    }

    /** The cash desk screen the page started, once it shows the order. */
    public static CashDeskActivity deskOpenedBy(Activity page) {
        waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(CashDeskActivity.class.getName(), intent.getComponent().getClassName());
        CashDeskActivity desk = Robolectric.buildActivity(CashDeskActivity.class, intent).setup().get();
        waitFor(() -> !((TextView) desk.findViewById(R.id.tv_pay_amount)).getText().toString().isEmpty());
        return desk;
    }

    /**
     * The user waits before the next tap: the screens drop taps within 500 ms of the last one
     * (CheckClickUtil by SystemClock, AntiShake by the wall clock).
     */
    public static void pauseBeforeTapping() {
        afterTapWindow();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Each test starts Robolectric's SystemClock anew, but CheckClickUtil keeps the last tap's time
     * of the test before, and AntiShake the wall-clock time of each kind of tap; they start again
     * from none, as in a fresh app.
     */
    public static void forgetLastTap() throws Exception {
        Field last = CheckClickUtil.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, -500);
        Field clicks = AntiShake.class.getDeclaredField("CLICKS");
        clicks.setAccessible(true);
        ((Map<?, ?>) clicks.get(null)).clear();
    }

    /** Whether a dialog on screen says text. */
    public static boolean dialogSays(String text) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && says(d.getWindow().getDecorView(), text)) {
                return true;
            }
        }
        return false;
    }

    private static boolean says(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (says(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The amount the desk asks for. */
    public static String amount(CashDeskActivity desk) {
        return ((TextView) desk.findViewById(R.id.tv_pay_amount)).getText().toString();
    }

    /** Pays with the balance (the desk's first method): the payment password on its secure keyboard. */
    public static void pay(CashDeskActivity desk, String password) throws Exception {
        GridSipEditText field = desk.findViewById(R.id.et_cashdesk_auth);
        long t = SystemClock.uptimeMillis();
        field.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        field.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
        typeOnSecureKeyboard(field, password);
    }
}
