/*
 * Robolectric tests that drive the wallet's add-money screens against the in-process stub backend.
 * The setup registers the API implementations and a fresh stub user with a balance of 10.00, a
 * payment password, a finished KYC status and one bound card. It then logs that user in with a
 * token the stub issues. The first test follows the whole route: the list of ways to add money,
 * the card screen, then the cash desk. The other tests open the card screen directly to check its
 * quota and input rules. Robolectric only records started activities, so each next screen is built
 * by hand from the recorded intent.
 */
package com.evdatro.android.payment.wallet;

import static com.evdatro.android.cashdesk.CashDeskJobsTest.typePassword;
import static com.evdatro.android.cashdesk.CashDeskJobsTest.waitFor;
import static com.evdatro.android.cashdesk.CashDeskJobsTest.forgetTheLoadingDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.evdatro.android.events.EventDistribution;
import com.evdatro.android.hundun.HundunSDK;
import com.evdatro.android.hundun.dto.ServerAuthToken;
import com.evdatro.android.hundun.dto.TenantUID;
import com.evdatro.android.lego.cashdesk.view.CashDeskActivity;
import com.evdatro.android.lego.cashdesk.view.CashdeskApiImpl;
import com.evdatro.android.monitor.domain.Monitor;
import com.evdatro.android.monitor.domain.value.CountlyAppKey;
import com.evdatro.android.network.CGSTestStart;
import com.evdatro.android.payment.view.PaymentApiImpl;
import com.evdatro.android.kyc.view.KycApiImpl;
import com.evdatro.android.module.cms.view.widget.LabelView;
import com.evdatro.android.transfer.CashDeskUser;
import com.evdatro.android.widget.cms.PaybyViewPool;
import com.evdatro.android.payment.wallet.api.WalletApi;
import com.evdatro.android.payment.wallet.view.CashInWithCardActivity;
import com.evdatro.android.payment.wallet.view.RechargeActivity;
import com.evdatro.android.payment.wallet.view.WalletApiImpl;
import com.evdatro.android.payment.wallet.view.R;
import com.evdatro.lego.android.base.utils.ApiUtils;
import com.evdatro.lego.android.base.utils.Utils;
import com.evdatro.stub.backend.Backend;
import com.evdatro.stub.backend.IdentityHandlers;
import com.evdatro.stub.backend.KycHandlers;
import com.evdatro.stub.backend.State;
import com.evdatro.stub.backend.WalletHandlers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigDecimal;

/**
 * Add money with a card, from the home's "+": the ways to add money are listed, and the amount
 * typed on the card's add-money screen becomes a deposit order that
 * the cash desk pays with the user's bound card, and the balance grows by it; an amount above
 * what the month's quota leaves can't be confirmed.
 */
@RunWith(RobolectricTestRunner.class)
public class AddMoneyTest {
    /**
     * The stub backend's own record of the user. The first test reads its balance field after
     * paying, so it relies on the stub updating this same object.
     */
    private State.User user;

    @Before
    public void signedInUserWithACard() throws Exception {
        forgetTheLoadingDialog();
        CGSTestStart.start();
        Utils.init(RuntimeEnvironment.getApplication());
        Monitor.init(RuntimeEnvironment.getApplication(), CountlyAppKey.with("test"));
        ApiUtils.register(CashdeskApiImpl.class);
        ApiUtils.register(PaymentApiImpl.class);
        ApiUtils.register(WalletApiImpl.class);
        ApiUtils.register(KycApiImpl.class);
        EventDistribution.register("wallet", WalletApi.class);
        // as CmsWidgetInit registers it when the SDK starts
        PaybyViewPool.register("LabelView", LabelView.class, LabelView.UiDate.class);
        State st = Backend.state();
        // The number is built from 5000000 plus the current user count. With three users already
        // in the state, it is "+971-555000003", so each new user gets a different number.
        user = st.addUser("+971-55" + (5000000 + st.users.size()), "Adds Money");
        user.balance = new BigDecimal("10.00");
        // The first test types this same password at the cash desk to approve the payment.
        IdentityHandlers.data().paymentPasswords.put(user.uid, "135790");
        KycHandlers.kyc(user.uid).status = "KYC_FINISH";
        // The card the cash desk pays with in the first test.
        WalletHandlers.addCard(user.uid, "5555 5555 5555 4444", "ADDS MONEY", "11/38");
        // Logging in comes after the stub data is set. The assertion stops the test at once if the
        // login returns a failure (not isRight).
        assertTrue(HundunSDK.sessionApi.loginWithAuthToken(TenantUID.with(user.uid),
                new ServerAuthToken(st.issueAuthToken(user.uid))).isRight());
    }

    @After
    public void forgetTheLastTap() throws Exception {
        // Resets the cash desk helper's tap record and its loading dialog, so one test's leftovers
        // don't reach the next.
        CashDeskUser.forgetLastTap();
        forgetTheLoadingDialog();
    }

    @Test
    public void moneyAddedWithTheCardRaisesTheBalance() throws Exception {
        // The home's "+" (route://native/wallet/addMoney): the page of the ways to add money.
        Activity home = Robolectric.setupActivity(Activity.class);
        // The API call only asks home to start an activity. The recorded intent is then turned
        // into RechargeActivity on the next line.
        ApiUtils.getApi(WalletApi.class).addMoney(home);
        RechargeActivity ways = Robolectric.buildActivity(RechargeActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // The "Debit or credit card" row appears only after the page has loaded its list, so the
        // test waits for it before tapping.
        waitFor(() -> shown(ways.getWindow().getDecorView(), "Debit or credit card") != null);
        shown(ways.getWindow().getDecorView(), "Debit or credit card").performClick();
        waitFor(() -> shadowOf(ways).peekNextStartedActivity() != null);
        CashInWithCardActivity addMoney = Robolectric.buildActivity(CashInWithCardActivity.class, shadowOf(ways).getNextStartedActivity()).setup().get();
        // The quota area becoming visible shows that the limit data has arrived. The amount is
        // typed only after that.
        waitFor(() -> addMoney.findViewById(R.id.layout_limit).getVisibility() == View.VISIBLE);

        ((EditText) addMoney.findViewById(R.id.add_money_with_bank_edit)).setText("150");
        View confirm = addMoney.findViewById(R.id.add_money_with_bank_confirm);
        // With the default quota, 150 is within what remains, so Confirm is on.
        assertTrue(confirm.isEnabled());
        confirm.performClick();
        waitFor(() -> shadowOf(addMoney).peekNextStartedActivity() != null);
        Intent deskIntent = shadowOf(addMoney).getNextStartedActivity();
        CashDeskActivity desk = Robolectric.buildActivity(CashDeskActivity.class, deskIntent).setup().get();
        // A non-empty pay amount shows that the cash desk has loaded the deposit order before the
        // password is typed.
        waitFor(() -> !((TextView) desk.findViewById(com.evdatro.android.lego.cashdesk.view.R.id.tv_pay_amount)).getText().toString().isEmpty());

        typePassword(desk, "135790");
        // The add-money screen finishing marks the end of the payment round trip.
        waitFor(addMoney::isFinishing);

        // 10.00 + 150 = 160.00. BigDecimal.equals also compares scale, so this must be "160.00",
        // not "160".
        assertEquals(new BigDecimal("160.00"), user.balance);
    }

    @Test
    public void anAmountAboveTheQuotaLeftCannotBeConfirmed() {
        // The monthly limit lives in shared stub data. It is saved here and put back in finally,
        // so later tests see the usual limit.
        BigDecimal quota = WalletHandlers.data().depositMonthlyLimit;
        WalletHandlers.data().depositMonthlyLimit = new BigDecimal("100.00");
        try {
            CashInWithCardActivity addMoney = Robolectric.buildActivity(CashInWithCardActivity.class).setup().get();
            waitFor(() -> addMoney.findViewById(R.id.layout_limit).getVisibility() == View.VISIBLE);

            ((EditText) addMoney.findViewById(R.id.add_money_with_bank_edit)).setText("150");

            // 150 is above the 100.00 limit, so Confirm stays off, and the warning shows the
            // limit.
            assertFalse(addMoney.findViewById(R.id.add_money_with_bank_confirm).isEnabled());
            TextView exceeds = addMoney.findViewById(R.id.tv_amount_exceeds);
            assertEquals(View.VISIBLE, exceeds.getVisibility());
            assertTrue(exceeds.getText().toString().contains("100.00"));
        } finally {
            WalletHandlers.data().depositMonthlyLimit = quota;
        }
    }

    @Test
    public void theZeroDeletedBeforeTheDotLeavesAFractionalAmount() {
        CashInWithCardActivity addMoney = Robolectric.buildActivity(CashInWithCardActivity.class).setup().get();
        waitFor(() -> addMoney.findViewById(R.id.layout_limit).getVisibility() == View.VISIBLE);
        EditText amount = addMoney.findViewById(R.id.add_money_with_bank_edit);
        amount.setText(".");
        // A lone "." becomes "0." in the field.
        assertEquals("0.", amount.getText().toString());

        // Deleting the leading zero gives "0." again. An amount of zero keeps Confirm off.
        amount.getText().delete(0, 1);
        assertEquals("0.", amount.getText().toString());
        assertFalse(addMoney.findViewById(R.id.add_money_with_bank_confirm).isEnabled());

        // "0.5" is above zero, so Confirm turns on.
        amount.append("5");
        assertEquals("0.5", amount.getText().toString());
        assertTrue(addMoney.findViewById(R.id.add_money_with_bank_confirm).isEnabled());
    }

    /** The clickable view that shows the text (or holds the view that does). */
    private static View shown(View view, String text) {
        // Searches depth first for a TextView whose text matches exactly.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = shown(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    // On the way back up, a matched view that can't be clicked is swapped for the
                    // enclosing group when that group is clickable. So a label inside a clickable
                    // row returns the nearest clickable row above it. If no ancestor is clickable,
                    // the label itself is returned.
                    return found.isClickable() || !view.isClickable() ? found : view;
                }
            }
        }
        return null;
    }
}
