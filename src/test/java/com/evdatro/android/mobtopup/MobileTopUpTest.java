/*
 * Walks a phone top-up through the real activities under Robolectric, against the stub backend.
 * signIn builds a fresh user with an AED 80.00 balance and a payment password. It registers the
 * cash desk, payment and top-up API implementations plus the mobiletopup event route, and only
 * then logs in; settle logs out after each test. The test drives the views by clicks and typed
 * text, waiting on the main looper between steps, and checks the charged amount, the balance and
 * the history list.
 */
package com.evdatro.android.mobtopup;

import static com.evdatro.android.guard.GuardIdentityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdatro.android.events.EventDistribution;
import com.evdatro.android.fullsdk.PBFullSDK;
import com.evdatro.android.lego.cashdesk.view.CashDeskActivity;
import com.evdatro.android.lego.cashdesk.view.CashdeskApiImpl;
import com.evdatro.android.mobtopup.view.MobTopUpApiImpl;
import com.evdatro.android.mobtopup.view.MobileTopUpActivity;
import com.evdatro.android.mobtopup.view.MobileTopUpHistroyActivity;
import com.evdatro.android.mobtopup.view.MobileTopUpResultActivity;
import com.evdatro.android.mobtopup.view.R;
import com.evdatro.android.monitor.domain.Monitor;
import com.evdatro.android.monitor.domain.value.CountlyAppKey;
import com.evdatro.android.payment.mobtopup.api.MobTopUpApi;
import com.evdatro.android.payment.view.PaymentApiImpl;
import com.evdatro.android.transfer.CashDeskUser;
import com.evdatro.android.transfer.SdkHost;
import com.evdatro.lego.android.base.utils.ApiUtils;
import com.evdatro.stub.backend.Backend;
import com.evdatro.stub.backend.IdentityHandlers;
import com.evdatro.stub.backend.State;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;

/**
 * openMobileTopUpPage: the top-up page the host opens over its screen takes a number, the operator and
 * plan picked by hand (the number's operator can't be read here; until then the recharges can't
 * be bought), and one of the operator's recharges; the cash desk takes it from the balance, the result page opens, and the top-up is in
 * the history.
 */
@RunWith(RobolectricTestRunner.class)
public class MobileTopUpTest {
    /**
     * Set fresh in signIn; the test reads its balance after paying.
     */
    private State.User user;

    @Before
    public void signIn() throws Exception {
        CashDeskUser.forgetLastTap();
        SdkHost.start();
        Monitor.init(RuntimeEnvironment.getApplication(), CountlyAppKey.with("test"));
        State st = Backend.state();
        // The suffix grows with the user count, giving each user its own number, e.g.
        // +971-506000002 when two users exist.
        user = st.addUser("+971-50" + (6000000 + st.users.size()), "Top Up User");
        // 80.00 so that the 25.00 recharge leaves the 55.00 checked after payment.
        user.balance = new BigDecimal("80.00");
        // The same password the test types at the cash desk.
        IdentityHandlers.data().paymentPasswords.put(user.uid, "135790");
        ApiUtils.register(CashdeskApiImpl.class);
        ApiUtils.register(PaymentApiImpl.class);
        ApiUtils.register(MobTopUpApiImpl.class);
        EventDistribution.register("mobiletopup", MobTopUpApi.class);
        // Login comes last, after the implementations and the event route are registered.
        SdkHost.login(user);
    }

    @After
    public void settle() {
        CashDeskUser.pauseBeforeTapping();
        SdkHost.logout();
    }

    @Test
    public void aRechargeIsPaidAtTheCashDeskAndShowsInTheHistory() throws Exception {
        Robolectric.setupActivity(Activity.class);
        PBFullSDK.getInstance().openMobileTopUpPage();
        MobileTopUpActivity page = (MobileTopUpActivity) SdkHost.open(SdkHost.next());
        RecyclerView goods = page.findViewById(R.id.mobtopup_recycler);
        // The recharges load after the page opens, so the test waits for rows before touching
        // them.
        waitFor(() -> goods.getAdapter().getItemCount() > 0);
        assertFalse(row(goods, 1).hasOnClickListeners());

        // The page fills in the user's own number and looks up its operator; another is typed.
        EditText number = page.findViewById(R.id.mobtopup_edit);
        View operator = page.findViewById(R.id.mobtopup_operator);
        waitFor(() -> number.getText().length() > 0 && operator.getVisibility() == View.VISIBLE);
        // Clearing first means the page sees the field empty before the new number is typed.
        number.setText("");
        number.setText("501234567");
        waitFor(() -> operator.getVisibility() == View.VISIBLE);
        operator.performClick();
        // The dialog is found by the view it holds; in it the second operator and then the first
        // plan are tapped.
        Dialog operators = shown(R.id.mobtopup_operator_view);
        ((LinearLayout) operators.findViewById(R.id.mobtopup_operator_view)).getChildAt(1).performClick();
        ((LinearLayout) operators.findViewById(R.id.mobtopup_plan_view)).getChildAt(0).performClick();
        waitFor(() -> row(goods, 1).hasOnClickListeners());
        row(goods, 1).performClick();
        CashDeskActivity desk = CashDeskUser.deskOpenedBy(page);
        // The desk must ask for 25.00, the price of the row tapped.
        assertEquals("25.00", CashDeskUser.amount(desk));
        CashDeskUser.pay(desk, "135790");
        waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);

        assertEquals(MobileTopUpResultActivity.class.getName(),
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        // assertEquals uses BigDecimal.equals, which also compares scale: 80.00 minus 25.00 must
        // come back as 55.00, and 55.0 would fail.
        assertEquals(new BigDecimal("55.00"), user.balance);

        MobileTopUpHistroyActivity history = Robolectric.buildActivity(MobileTopUpHistroyActivity.class).setup().get();
        RecyclerView rows = history.findViewById(R.id.pxr_sdk_wallet_transactions_list);
        // Exactly one row, since the user was created for this test and has made only this top-up.
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1);
        View row = row(rows, 0);
        assertEquals("Mobile top-up du", text(row, R.id.pxr_sdk_wallet_transactions_content_info));
        assertEquals("- AED 25.00", text(row, R.id.pxr_sdk_wallet_transactions_content_money));
    }

    /** The list's row at position, laid out as on a phone screen. */
    private static View row(RecyclerView list, int position) {
        // Measures the list 1080 px wide and at most 1920 px tall, then lays it out, so view
        // holders exist. Without layout, findViewHolderForAdapterPosition returns null. It also
        // returns null for a position that doesn't fit, and the call then throws a
        // NullPointerException.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static Dialog shown(int id) {
        // Returns the first dialog still showing that contains the id; dialogs already dismissed
        // are skipped.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(id) != null) {
                return d;
            }
        }
        throw new AssertionError("no dialog holds " + id);
    }

    /**
     * Throws ClassCastException if the view found is not a TextView.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
