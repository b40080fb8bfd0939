/*
 * Robolectric tests that drive the eATM cash-out pages against a stubbed backend. Before each
 * test, one user is signed in with a balance, finished KYC, a payment password and the pay code
 * on, and is signed out after it. Each test opens eATM by its route, taps Cash out and waits for
 * the first fee. It then picks a preset or typed amount and gets each following page from
 * SdkHost's next and open. CashDeskUser.pauseBeforeTapping comes before most clicks.
 */
package com.evdatro.android.eatm;

import static com.evdatro.android.guard.GuardIdentityTest.waitFor;
import static com.evdatro.android.transfer.SdkHost.next;
import static com.evdatro.android.transfer.SdkHost.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdatro.android.eatm.view.CashOrdersActivity;
import com.evdatro.android.eatm.view.CashOutActivity;
import com.evdatro.android.eatm.view.CashOutInputActivity;
import com.evdatro.android.eatm.view.CashOutSetActivity;
import com.evdatro.android.eatm.view.EATMActivity;
import com.evdatro.android.eatm.view.R;
import com.evdatro.android.fullsdk.PBFullSDK;
import com.evdatro.android.transfer.CashDeskUser;
import com.evdatro.android.transfer.SdkHost;
import com.evdatro.stub.backend.CodeHandlers;
import com.evdatro.stub.backend.IdentityHandlers;
import com.evdatro.stub.backend.KycHandlers;
import com.evdatro.stub.backend.State;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

/**
 * eATM from its route (the host's screen on top): cash out of a preset amount (one its fee takes above the balance can't go
 * on) shows the code a partner store scans, and the order is listed with the cash-out orders (the cash-out page's
 * Orders icon).
 */
@RunWith(RobolectricTestRunner.class)
public class CashOutOrderTest {
    private State.User user;

    @Before
    public void signIn() throws Exception {
        SdkHost.start();
        user = SdkHost.user("Cash User");
        // The string constructor keeps scale 2, and BigDecimal.equals compares scale, so the check
        // against new BigDecimal("120.00") later in the tests can match.
        user.balance = new BigDecimal("120.00");
        KycHandlers.kyc(user.uid).status = "KYC_FINISH";
        IdentityHandlers.data().paymentPasswords.put(user.uid, "135790");
        CodeHandlers.of(user.uid).payCodeEnabled = true;
        CashDeskUser.forgetLastTap();
        SdkHost.login(user);
    }

    @After
    public void signOut() {
        SdkHost.logout();
    }

    @Test
    public void aCashOutOrderIsCreatedAndListed() {
        CashOutSetActivity set = openCashOut();
        assertEquals("Balance: AED 120.00", text(set, R.id.tv_cash_out_balance_tv));
        // The preset at position 2 costs a 3.00 fee, which brings its total above the 120.00
        // balance, so Next must stay off.
        tapAmount(set, 2);
        waitFor(() -> text(set, R.id.tv_cash_out_fee).equals("Fee: 3.00"));
        assertFalse(set.findViewById(R.id.cash_out_set_next).isEnabled());
        tapAmount(set, 0);
        // Next turns on only after the new fee arrives, so the test polls instead of checking
        // right away.
        waitFor(() -> set.findViewById(R.id.cash_out_set_next).isEnabled());
        CashDeskUser.pauseBeforeTapping();
        set.findViewById(R.id.cash_out_set_next).performClick();

        CashOutActivity code = (CashOutActivity) open(next());
        // The code page shows 51.00 for the first preset. The balance check after it shows that
        // creating the order leaves 120.00 untouched.
        waitFor(() -> text(code, R.id.cash_out_amount_tv).equals("AED 51.00"));
        assertEquals(new BigDecimal("120.00"), user.balance);

        // Back on the cash-out page, its title's right icon (Orders) opens the orders.
        View ordersIcon = set.findViewById(R.id.iconRight);
        // The cash-out page is still alive under the code page, so its Orders icon can be tapped
        // directly.
        assertEquals(View.VISIBLE, ordersIcon.getVisibility());
        CashDeskUser.pauseBeforeTapping();
        ordersIcon.performClick();
        CashOrdersActivity orders = (CashOrdersActivity) open(next());
        orders.findViewById(R.id.cash_order_cashout).performClick();
        RecyclerView list = orders.findViewById(R.id.cash_order_recyclerview);
        // Both counts are awaited so that the second row is laid out before getChildAt(1) reads
        // it. The adapter count alone could be 2 before the rows are attached.
        waitFor(() -> list.getAdapter().getItemCount() == 2 && list.getChildCount() == 2);
        View row = list.getChildAt(1);
        // The order is listed with its amount negated, as money going out, and is still
        // Processing.
        assertEquals("AED -51.00", ((TextView) row.findViewById(R.id.cash_order_amount)).getText().toString());
        assertEquals("Processing", ((TextView) row.findViewById(R.id.cash_order_state)).getText().toString());
    }

    @Test
    public void anOtherAmountGoesOnWithItsFee() {
        CashOutSetActivity set = openCashOut();
        tapAmount(set, 5);

        CashOutInputActivity input = (CashOutInputActivity) open(next());
        View goOn = input.findViewById(R.id.cash_out_set_next);
        ((EditText) input.findViewById(R.id.edit_amount)).setText("100");
        // Next waits for the fee of the amount typed.
        assertFalse(goOn.isEnabled());
        waitFor(goOn::isEnabled);
        CashDeskUser.pauseBeforeTapping();
        goOn.performClick();

        CashOutActivity code = (CashOutActivity) open(next());
        // The code page shows 101.00, which is above the typed 100.
        waitFor(() -> text(code, R.id.cash_out_amount_tv).equals("AED 101.00"));
    }

    /** A fee the server refuses for the amount typed (0) shows its error, and Next stays off. */
    @Test
    public void aRefusedFeeOfAnOtherAmountIsShown() {
        CashOutSetActivity set = openCashOut();
        tapAmount(set, 5);

        CashOutInputActivity input = (CashOutInputActivity) open(next());
        ((EditText) input.findViewById(R.id.edit_amount)).setText("0");
        // String.valueOf turns a missing toast into "null" rather than throwing, so polling before
        // any toast appears just fails the check.
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("The amount must be more than zero."));
        assertFalse(input.findViewById(R.id.cash_out_set_next).isEnabled());
    }

    /** Opens the eATM page by its route and taps Cash out; returns the cash-out page once its first fee shows. */
    private static CashOutSetActivity openCashOut() {
        // A plain host Activity is set up first, so the route opens on top of the host's screen.
        Robolectric.setupActivity(Activity.class);
        PBFullSDK.getInstance().processConcernedData("route://native/wallet/eatm");
        EATMActivity eatm = (EATMActivity) open(next());
        CashDeskUser.pauseBeforeTapping();
        eatm.findViewById(R.id.rl_cash_out).performClick();
        CashOutSetActivity set = (CashOutSetActivity) open(next());
        // The 1.00 fee is the first one the page loads. Waiting for it means later fee changes
        // come from the taps.
        waitFor(() -> text(set, R.id.tv_cash_out_fee).equals("Fee: 1.00"));
        return set;
    }

    /** Taps the preset amount at position in the amount grid. */
    private static void tapAmount(CashOutSetActivity set, int position) {
        GridView grid = set.findViewById(R.id.grid_cash_out_select_amount);
        CashDeskUser.pauseBeforeTapping();
        // The adapter builds a new item view here, not one inside the grid, so the click reaches
        // only the listener the adapter puts on that view.
        grid.getAdapter().getView(position, null, grid).performClick();
    }

    private static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }
}
