package com.evdatro.android.transfer;

import static com.evdatro.android.guard.GuardIdentityTest.typeOnSecureKeyboard;
import static com.evdatro.android.guard.GuardIdentityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.evdatro.android.lego.cashdesk.view.CashDeskActivity;
import com.evdatro.android.lego.cashdesk.view.R;
import com.lorvatix.mobile.sipedit.grid.GridSipEditText;

import org.robolectric.Robolectric;

/** Part 10's tests at the cash desk (part 9's screen): what a user sees there and does. */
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
