/*
 * Drives the wallet screens under Robolectric for a backend State user who is seeded before each
 * test with a balance and two recorded bills, one income and one expense, and then signed in
 * through the session API. Each test builds its screen and polls with waitFor until the
 * asynchronous loads have filled the views it reads. The text and rows helpers read TextViews
 * found by id or nested under a view. The After step clears static tap and dialog state so that
 * each test starts from the same point.
 */
package com.evdatro.android.payment.wallet;

import static com.evdatro.android.cashdesk.CashDeskJobsTest.forgetTheLoadingDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.evdatro.android.crypto.view.CryptoApiImpl;
import com.evdatro.android.hundun.HundunSDK;
import com.evdatro.android.hundun.dto.ServerAuthToken;
import com.evdatro.android.hundun.dto.TenantUID;
import com.evdatro.android.network.CGSTestStart;
import com.evdatro.android.nfcpay.view.UpiApiImpl;
import com.evdatro.android.payment.wallet.domain.repo.impl.AccountInfoRepoImpl;
import com.evdatro.android.payment.wallet.view.PayBillTradeDetailActivity;
import com.evdatro.android.payment.wallet.view.PayByWalletFragment;
import com.evdatro.android.payment.wallet.view.PayWalletTransactionsActivity;
import com.evdatro.android.payment.wallet.view.R;
import com.evdatro.android.session.domain.value.CurrentUserID;
import com.evdatro.android.transfer.CashDeskUser;
import com.evdatro.lego.android.base.utils.ApiUtils;
import com.evdatro.lego.android.base.utils.Utils;
import com.evdatro.stub.backend.Backend;
import com.evdatro.stub.backend.Bills;
import com.evdatro.stub.backend.State;
import com.evdatro.stub.backend.WalletHandlers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The wallet: its tab shows the balance and the latest bills, the history lists the month's bills
 * with what came in and went out, and a bill opens its detail.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletJobsTest {
    /**
     * The user seeded in setup; its uid keys the recorded bills and the account cache query.
     */
    private State.User user;

    @Before
    public void signedInUserWithBills() throws Exception {
        // Also called in the After step, so this shared static state is cleared on both sides of
        // every test.
        forgetTheLoadingDialog();
        // The network layer, utils and both API implementations are set up before any screen is
        // built or any API is called.
        CGSTestStart.start();
        Utils.init(RuntimeEnvironment.getApplication());
        ApiUtils.register(UpiApiImpl.class);
        ApiUtils.register(CryptoApiImpl.class);
        State st = Backend.state();
        // The number is derived from the user count so each test gets a fresh one: with 3 users
        // already in the state it becomes +971-554000003.
        user = st.addUser("+971-55" + (4000000 + st.users.size()), "Wallet Holder");
        // The wallet tab must show this value as 1,234.50, with a thousands separator.
        user.balance = new BigDecimal("1234.50");
        // The history test later finds the expense at position 0 even though it is recorded
        // second.
        WalletHandlers.record(user.uid, Bills.INCOME, new BigDecimal("200.00"), "AED", "100101", "Add money",
                "Emirates Test Bank **** 1111", "DO1", null);
        // The last argument, Coffee, is the memo that the detail screen must list.
        WalletHandlers.record(user.uid, Bills.EXPENSE, new BigDecimal("25.50"), "AED", "200101", "Corner Cafe",
                "Corner Cafe", "MO1", "Coffee");
        // Sign-in must succeed before any screen loads, because every load is made for the
        // signed-in user.
        assertTrue(HundunSDK.sessionApi.loginWithAuthToken(TenantUID.with(user.uid),
                new ServerAuthToken(st.issueAuthToken(user.uid))).isRight());
    }

    /** The screens' tap filter keeps its last tap in a static; put back its start for the next test. */
    @After
    public void forgetTheLastTap() throws Exception {
        CashDeskUser.forgetLastTap();
        forgetTheLoadingDialog();
    }

    @Test
    public void theWalletTabShowsTheBalanceAndTheLatestTransactions() {
        // The fragment needs a host with a container that has a real id. commitNow attaches it
        // synchronously, so its views exist before the polling starts.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout container = new FrameLayout(host);
        container.setId(View.generateViewId());
        host.setContentView(container);
        host.getSupportFragmentManager().beginTransaction().add(container.getId(), new PayByWalletFragment()).commitNow();

        // The balance arrives asynchronously, so the test polls rather than asserting at once.
        waitFor(() -> text(host, R.id.tv_balance).equals("1,234.50"));
        assertEquals("Balance (AED)", text(host, R.id.tv_balance_desc));
        waitFor(() -> host.findViewById(R.id.rl_card).getVisibility() == View.VISIBLE);
        RecyclerView latest = host.findViewById(R.id.rv_recycler);
        // The adapter can be null until the load returns, hence the null check before counting the
        // two seeded bills.
        waitFor(() -> latest.getAdapter() != null && latest.getAdapter().getItemCount() == 2);
        // With bills present, the empty-state image stays hidden.
        assertEquals(View.GONE, host.findViewById(R.id.iv_no_transaction).getVisibility());
    }

    @Test
    public void theHistoryListsTheMonthsBillsAndABillOpensItsDetail() {
        PayWalletTransactionsActivity history = Robolectric.buildActivity(PayWalletTransactionsActivity.class).setup().get();
        ListView list = history.findViewById(R.id.wallet_transactions_list);
        waitFor(() -> list.getAdapter().getCount() == 2);
        // The head sums each direction separately: 200.00 came in and 25.50 went out.
        assertTrue(text(history, R.id.wallet_transactions_head_in_money).contains("AED 200.00"));
        assertTrue(text(history, R.id.wallet_transactions_head_out_money).contains("AED 25.50"));
        assertEquals("0", text(history, R.id.wallet_transactions_head_out_gp));

        // Passing a null convertView makes the adapter build a fresh row for position 0, which is
        // the expense.
        View cafe = list.getAdapter().getView(0, null, list);
        assertEquals("Corner Cafe", ((TextView) cafe.findViewById(R.id.wallet_transactions_content_info)).getText().toString());
        assertEquals("- AED 25.50", ((TextView) cafe.findViewById(R.id.wallet_transactions_content_money)).getText().toString());
        // Robolectric records the started intent instead of launching it, so the test builds the
        // detail screen itself from that intent.
        cafe.performClick();
        Intent open = shadowOf(history).getNextStartedActivity();
        assertEquals(PayBillTradeDetailActivity.class.getName(), open.getComponent().getClassName());

        PayBillTradeDetailActivity detail = Robolectric.buildActivity(PayBillTradeDetailActivity.class, open).setup().get();
        waitFor(() -> !text(detail, R.id.pxr_money).isEmpty());
        assertEquals("- AED 25.50", text(detail, R.id.pxr_money));
        // rows gathers every text under the info view, so the memo is found wherever it sits in
        // the layout.
        assertTrue(rows(detail.findViewById(R.id.pxr_wallet_deal_detail_info)).contains("Coffee"));
    }

    @Test
    public void aBillThatIsNotTheUsersIsRefused() {
        Bills.Bill other = WalletHandlers.record("someone-else", Bills.EXPENSE, new BigDecimal("9.00"), "AED", "200101",
                "Elsewhere", "Elsewhere", "MO2", null);
        // The intent is built by hand with the same bill-id extra that a row click would carry.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), PayBillTradeDetailActivity.class)
                .putExtra("intent_bill_id", other.billId);
        // Only create runs here, not the full setup; the test then waits for a dialog to show and
        // checks that no amount was filled in.
        PayBillTradeDetailActivity detail = Robolectric.buildActivity(PayBillTradeDetailActivity.class, open).create().get();

        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(text(detail, R.id.pxr_money).isEmpty());
    }

    /**
     * A user with no accounts cached yet gets a cache miss, so balance management shows loading
     * and asks the server.
     */
    @Test
    public void noCachedAccountsIsACacheMiss() {
        AccountInfoRepoImpl repo = new AccountInfoRepoImpl(RuntimeEnvironment.getApplication());
        // The user has no cached accounts, so the repo answers Left.
        assertTrue(repo.queryCacheAccountInfo(CurrentUserID.with(user.uid)).isLeft());
    }

    /**
     * Depth-first walk that collects each TextView's text in child order. A view that is neither a
     * TextView nor a ViewGroup adds nothing.
     */
    private static List<String> rows(View v) {
        List<String> texts = new ArrayList<>();
        if (v instanceof TextView) {
            texts.add(((TextView) v).getText().toString());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts.addAll(rows(((ViewGroup) v).getChildAt(i)));
            }
        }
        return texts;
    }

    /**
     * Fails with a ClassCastException if the id is not a TextView, and with a NullPointerException
     * if the view is not found.
     */
    private static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /**
     * Polls the condition, idling the main looper each round so that posted work runs, and sleeps
     * 10 ms between checks. It fails after 10 seconds; a condition already true on entry returns
     * without idling.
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
