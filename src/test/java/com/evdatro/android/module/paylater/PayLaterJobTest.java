/*
 * Covers the pay later flows against the stub backend under Robolectric, some through the real
 * activities and view models, others straight through HundunSDK.payLaterApi. signIn starts the CGS
 * test network, adds a user and logs it into HundunSDK with a token the backend issued, so each
 * test begins with a freshly added user. Tests move the backend with PayLaterHandlers.spend and
 * CashDeskOrders.pay. They carry one screen to the next by building the activity from the intent
 * the previous one started. settle closes the loading dialog and runs a second of main-looper
 * time.
 */
package com.evdatro.android.module.paylater;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evdatro.android.hundun.HundunSDK;
import com.evdatro.android.hundun.dto.ServerAuthToken;
import com.evdatro.android.hundun.dto.TenantUID;
import com.evdatro.android.hundun.dto.paylater.PayLaterLatestRepayState;
import com.evdatro.android.hundun.dto.paylater.PayLaterUpgradeTask;
import com.evdatro.android.hundun.dto.paylater.PayLaterUpgradeTaskState;
import com.evdatro.android.ktx.mvvm.StateLiveData;
import com.evdatro.android.lego.cashdesk.view.CashdeskApiImpl;
import com.evdatro.android.module.paylater.view.PayLaterActivity;
import com.evdatro.android.module.paylater.view.PayLaterAutoRepayActivity;
import com.evdatro.android.module.paylater.view.PayLaterHistoryBillActivity;
import com.evdatro.android.module.paylater.view.PayLaterRepayChannelActivity;
import com.evdatro.android.module.paylater.view.PayLaterRepayMoneyActivity;
import com.evdatro.android.module.paylater.view.PayLaterRepayNowActivity;
import com.evdatro.android.module.paylater.view.R;
import com.evdatro.android.module.paylater.view.fragments.PayLaterApplyFragment;
import com.evdatro.android.module.paylater.view.fragments.PayLaterHomeFragment;
import com.evdatro.android.module.paylater.view.vm.PayLaterRepayChannelVM;
import com.evdatro.android.module.paylater.view.vm.PayLaterRepayNowResultVM;
import com.evdatro.android.monitor.domain.Monitor;
import com.evdatro.android.monitor.domain.value.CountlyAppKey;
import com.evdatro.android.network.CGSTestStart;
import com.evdatro.android.payment.view.PaymentApiImpl;
import com.evdatro.android.transfer.CashDeskUser;
import com.evdatro.android.widget.dialog.LoadingDialog;
import com.evdatro.lego.android.base.utils.ApiUtils;
import com.evdatro.lego.android.base.utils.Utils;
import com.google.android.material.textfield.TextInputLayout;
import com.evdatro.stub.backend.Backend;
import com.evdatro.stub.backend.CashDeskOrders;
import com.evdatro.stub.backend.PayLaterHandlers;
import com.evdatro.stub.backend.State;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigDecimal;
import java.time.Duration;
import java.util.Calendar;
import java.util.function.BooleanSupplier;

/**
 * The pay later job: a user applies on the pay later screen and lands on the pay later home;
 * after a purchase with pay later the user repays it through the cash desk, which frees the credit.
 */
@RunWith(RobolectricTestRunner.class)
public class PayLaterJobTest {
    /**
     * Set in signIn and read by the tests for its uid and balance.
     */
    private State.User user;

    @Before
    public void signIn() {
        CGSTestStart.start();
        Utils.init(RuntimeEnvironment.getApplication());
        Monitor.init(RuntimeEnvironment.getApplication(), CountlyAppKey.with("test"));
        State st = Backend.state();
        // Holds the State's lock so reading the user count and adding the user are not interleaved
        // with other code locking the same State.
        synchronized (st) {
            user = st.addUser("+971-54" + (4000000 + st.users.size()), "Pay Later User");
        }
        // A refused login fails here in setup, before any test body runs.
        assertTrue(HundunSDK.sessionApi.loginWithAuthToken(TenantUID.with(user.uid),
                new ServerAuthToken(st.issueAuthToken(user.uid))).isRight());
    }

    @After
    public void settle() {
        LoadingDialog.finishLoading();
        // idleFor advances the looper's clock by one second and runs everything due by then,
        // including delayed posts, so queued work does not spill into the next test.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void aUserAppliesForPayLaterAndRepaysAPurchase() {
        // setup() takes the activity through create, start and resume, so its layout exists.
        PayLaterActivity screen = Robolectric.buildActivity(PayLaterActivity.class).setup().get();
        View apply = screen.findViewById(R.id.layout_apply_now);
        // apply is looked up once; if it were null the wait would time out rather than throw.
        waitFor(() -> apply != null && apply.hasOnClickListeners());
        apply.performClick();
        // Without the agreement ticked nothing is sent.
        waitFor(() -> "NotOpened".equals(HundunSDK.payLaterApi.getOpeningState().rightValue().unsafeGetValue().name()));
        ((CheckBox) screen.findViewById(R.id.checkbox)).setChecked(true);
        // Second tap, now with the agreement ticked, submits the application.
        apply.performClick();
        // The home fragment is found by its class name as tag, and only counts once its view is
        // created.
        waitFor(() -> home(screen) != null && home(screen).getView() != null);
        // The home shows alone: the apply page is hidden under it.
        assertTrue(screen.getSupportFragmentManager().findFragmentByTag(PayLaterApplyFragment.class.getName()).isHidden());
        TextView available = home(screen).getView().findViewById(R.id.text_available_amount);
        // The available limit must read AED 1500.00 before any spending.
        waitFor(() -> available.getText().toString().equals("AED 1500.00"));

        // The balance is set so the 120.00 repayment can be paid from it and 380.00 is left.
        user.balance = new BigDecimal("500.00");
        PayLaterHandlers.spend(user.uid, "Corner Grocery", new BigDecimal("120.00"), System.currentTimeMillis());
        PayLaterRepayChannelVM repay = new PayLaterRepayChannelVM();
        repay.repayByAmount(new BigDecimal("120.00"), "AED");
        // The pay token arrives asynchronously; the cash desk order is looked up by that token.
        waitFor(() -> repay.getPayToken().getState().getValue() == StateLiveData.State.Success);
        // The cash desk pays the repayment's order from the wallet balance.
        CashDeskOrders.pay(CashDeskOrders.byToken(repay.getPayToken().getValue()));

        PayLaterRepayNowResultVM result = new PayLaterRepayNowResultVM();
        result.queryLatestBillState();
        waitFor(() -> result.getPayLaterLatestRepay().getValue() != null);
        // After paying, the latest repayment is Successful, nothing is owed and the balance is
        // 500.00 minus 120.00, i.e. 380.00; compareTo ignores scale, so 380.0 would also pass.
        assertEquals(PayLaterLatestRepayState.Successful, result.getPayLaterLatestRepay().getValue().latestRepayState);
        assertEquals(0, BigDecimal.ZERO.compareTo(PayLaterHandlers.owed(user.uid)));
        assertEquals(0, new BigDecimal("380.00").compareTo(user.balance));
    }

    @Test
    public void aRepaymentBelowTheMinimumShowsItsError() {
        // Applies through the API with the agreement code instead of through the screen.
        assertTrue(HundunSDK.payLaterApi.submitPayLaterApplication(java.util.Collections.singletonList("PAY_LATER_AGREEMENT_V1")).isRight());
        PayLaterHandlers.spend(user.uid, "Corner Grocery", new BigDecimal("120.00"), System.currentTimeMillis());
        // Typing 5 on the direct pay page must put the minimum error on the text input layout
        // straight away, with no wait.
        Activity repay = repayPage(R.id.layout_direct_pay);
        ((TextView) repay.findViewById(R.id.edit_text)).setText("5");
        // The minimum is 10% of the AED 120.00 owed.
        assertEquals("The minimum repay amount is 12.00", ((TextInputLayout) repay.findViewById(R.id.text_input_layout)).getError().toString());
    }

    @Test
    public void payAllAfterAPartRepaymentShowsAndChargesWhatIsOwed() {
        // The cash desk and payment implementations are registered so tapping repay online can
        // open the desk.
        ApiUtils.register(CashdeskApiImpl.class);
        ApiUtils.register(PaymentApiImpl.class);
        assertTrue(HundunSDK.payLaterApi.submitPayLaterApplication(java.util.Collections.singletonList("PAY_LATER_AGREEMENT_V1")).isRight());
        user.balance = new BigDecimal("500.00");
        PayLaterHandlers.spend(user.uid, "Corner Grocery", new BigDecimal("155.50"), System.currentTimeMillis());
        // Repays 120.00 of the 155.50 spent and pays that order, leaving 35.50 owed;
        // unsafeGetValue throws if the repayment was refused.
        CashDeskOrders.pay(CashDeskOrders.byToken(HundunSDK.payLaterApi.repayByAmount(new BigDecimal("120.00")).rightValue().unsafeGetValue()));
        Activity repay = repayPage(R.id.layout_pay_all);
        assertEquals("AED 35.50", ((TextView) repay.findViewById(R.id.text_max_amount)).getText().toString());
        repay.findViewById(R.id.text_confirm).performClick();
        // The channel page is built from the intent the repay page started, so it gets whatever
        // extras that page set.
        PayLaterRepayChannelActivity channel = Robolectric.buildActivity(PayLaterRepayChannelActivity.class, shadowOf(repay).getNextStartedActivity()).setup().get();
        channel.findViewById(R.id.layout_repay_online).performClick();
        // The cash desk asks for what Pay all showed.
        assertEquals("35.50", CashDeskUser.amount(CashDeskUser.deskOpenedBy(channel)));
    }

    @Test
    public void theWholeOwedAmountTypedInIsChargedAsTyped() {
        ApiUtils.register(CashdeskApiImpl.class);
        ApiUtils.register(PaymentApiImpl.class);
        assertTrue(HundunSDK.payLaterApi.submitPayLaterApplication(java.util.Collections.singletonList("PAY_LATER_AGREEMENT_V1")).isRight());
        user.balance = new BigDecimal("500.00");
        PayLaterHandlers.spend(user.uid, "Corner Grocery", new BigDecimal("35.10"), System.currentTimeMillis());
        // The owed 35.10 is typed as 35.1; the desk must still ask for 35.10, the same value with
        // two decimals.
        Activity repay = repayPage(R.id.layout_direct_pay);
        ((TextView) repay.findViewById(R.id.edit_text)).setText("35.1");
        repay.findViewById(R.id.text_confirm).performClick();
        PayLaterRepayChannelActivity channel = Robolectric.buildActivity(PayLaterRepayChannelActivity.class, shadowOf(repay).getNextStartedActivity()).setup().get();
        channel.findViewById(R.id.layout_repay_online).performClick();
        assertEquals("35.10", CashDeskUser.amount(CashDeskUser.deskOpenedBy(channel)));
    }

    @Test
    public void moreThanIsOwedCannotBeRepaid() {
        // Before any application the credit overview is refused, and so is an application with an
        // agreement code other than PAY_LATER_AGREEMENT_V1.
        assertTrue(HundunSDK.payLaterApi.getCreditOverview().isLeft());
        assertTrue(HundunSDK.payLaterApi.submitPayLaterApplication(java.util.Collections.singletonList("OTHER")).isLeft());
        assertTrue(HundunSDK.payLaterApi.submitPayLaterApplication(java.util.Collections.singletonList("PAY_LATER_AGREEMENT_V1")).isRight());
        PayLaterHandlers.spend(user.uid, "Corner Grocery", new BigDecimal("50.00"), System.currentTimeMillis());
        // 60.00 against 50.00 owed is refused, and the owed amount stays exactly 50.00.
        assertTrue(HundunSDK.payLaterApi.repayByAmount(new BigDecimal("60.00")).isLeft());
        assertEquals(0, new BigDecimal("50.00").compareTo(PayLaterHandlers.owed(user.uid)));
    }

    @Test
    public void theUpgradeWaitsForTheProfileAndAutoRepay() {
        assertTrue(HundunSDK.payLaterApi.submitPayLaterApplication(java.util.Collections.singletonList("PAY_LATER_AGREEMENT_V1")).isRight());
        // The upgrade is refused before a profile is saved; the profile with NONE is refused and
        // the one with BELOW_5000 accepted.
        assertTrue(HundunSDK.payLaterApi.submitPayLaterUpgradeApplication().isLeft());
        assertTrue(HundunSDK.payLaterApi.savePayLaterProfile("STUDENT", "NONE", "1_3").isLeft());
        assertTrue(HundunSDK.payLaterApi.savePayLaterProfile("STUDENT", "BELOW_5000", "1_3").isRight());
        // Auto repay is not turned on without a passed payment password ticket.
        assertTrue(HundunSDK.payLaterApi.submitAutoRepayServiceOpeningRequest(
                java.util.Collections.singletonList("PAY_LATER_AUTO_REPAY_V1"), "forged").isLeft());
        // With the profile saved and auto repay refused, the first task reports Finished and the
        // second NotFinished, and the upgrade stays refused.
        java.util.List<PayLaterUpgradeTask> tasks = HundunSDK.payLaterApi.queryUpgradeApplyTasks().rightValue().unsafeGetValue().tasks;
        assertEquals(PayLaterUpgradeTaskState.Finished, tasks.get(0).state);
        assertEquals(PayLaterUpgradeTaskState.NotFinished, tasks.get(1).state);
        assertTrue(HundunSDK.payLaterApi.submitPayLaterUpgradeApplication().isLeft());
    }

    @Test
    public void historyBillsShowLastYearWhenThisYearHasNone() {
        assertTrue(HundunSDK.payLaterApi.submitPayLaterApplication(java.util.Collections.singletonList("PAY_LATER_AGREEMENT_V1")).isRight());
        Calendar lastYear = Calendar.getInstance();
        // The spend is dated exactly one year before now, so this year has no bills.
        lastYear.add(Calendar.YEAR, -1);
        PayLaterHandlers.spend(user.uid, "Corner Grocery", new BigDecimal("40.00"), lastYear.getTimeInMillis());
        Activity history = Robolectric.buildActivity(PayLaterHistoryBillActivity.class).setup().get();
        // The wait only passes once the adapter exists and holds exactly two items.
        RecyclerView list = history.findViewById(R.id.recycler_view);
        // Last year's header and its one bill.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
    }

    @Test
    public void backFromAutoRepayOpenedAfterARepaymentGoesHomeAndClosesIt() {
        assertTrue(HundunSDK.payLaterApi.submitPayLaterApplication(java.util.Collections.singletonList("PAY_LATER_AGREEMENT_V1")).isRight());
        Intent open = new Intent(RuntimeEnvironment.getApplication(), PayLaterAutoRepayActivity.class)
                .putExtra(PayLaterAutoRepayActivity.IS_NEED_TO_PAY_LATER_HOME, true);
        // With IS_NEED_TO_PAY_LATER_HOME true, back must start PayLaterActivity and finish the
        // auto repay page.
        Activity autoRepay = Robolectric.buildActivity(PayLaterAutoRepayActivity.class, open).setup().get();
        autoRepay.findViewById(R.id.imageBack).performClick();
        assertEquals(PayLaterActivity.class.getName(), shadowOf(autoRepay).getNextStartedActivity().getComponent().getClassName());
        assertTrue(autoRepay.isFinishing());
    }

    /** The repay page that a row of Repay now (opened from the pay later home) opens. */
    private static Activity repayPage(int row) {
        // Walks home, Repay now and the chosen row; each step builds the next activity from the
        // intent the previous one started. getNextStartedActivity consumes that intent, so each is
        // read once.
        PayLaterActivity screen = Robolectric.buildActivity(PayLaterActivity.class).setup().get();
        waitFor(() -> home(screen) != null && home(screen).getView() != null);
        home(screen).getView().findViewById(R.id.text_repay_now).performClick();
        Activity repayNow = Robolectric.buildActivity(PayLaterRepayNowActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        View tapped = repayNow.findViewById(row);
        // The tap waits until the row has a listener; a row id missing from the page makes the
        // method reference throw a NullPointerException.
        waitFor(tapped::hasOnClickListeners);
        tapped.performClick();
        return Robolectric.buildActivity(PayLaterRepayMoneyActivity.class, shadowOf(repayNow).getNextStartedActivity()).setup().get();
    }

    private static Fragment home(PayLaterActivity screen) {
        // Null until the fragment is added under its class name as tag.
        return screen.getSupportFragmentManager().findFragmentByTag(PayLaterHomeFragment.class.getName());
    }

    /**
     * Runs queued main-looper work between checks every 10 ms; a condition still false after about
     * 10 seconds of wall time fails the test, and an interrupt during the sleep fails it too.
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
}
