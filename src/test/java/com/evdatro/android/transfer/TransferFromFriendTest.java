/*
 * Drives a friend transfer end to end against the stub backend. paidTransfer signs in the payer,
 * submits the transfer and pays its cash desk order, then signs in the payee. open asks the SDK to
 * show that transfer and waits for its page to load. Each outcome the SDK reports is flattened
 * into a "status currency amount id" string in outcomes, which the tests read alongside the page's
 * texts and both users' balances. waitFor pumps the main looper between checks, since the page's
 * work finishes on it.
 */
package com.evdatro.android.transfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.evdatro.android.fullsdk.PBFullSDK;
import com.evdatro.android.fullsdk.domain.value.Carriage;
import com.evdatro.android.fullsdk.domain.value.TransferID;
import com.evdatro.android.hundun.ApiResult;
import com.evdatro.android.hundun.HundunSDK;
import com.evdatro.android.hundun.dto.transfer.FriendTransferSubmitBean;
import com.evdatro.android.hundun.dto.transfer.FriendTransferSubmitRequest;
import com.evdatro.android.hundun.dto.transfer.FriendTransferType;
import com.evdatro.android.hundun.dto.transfer.PayScene;
import com.evdatro.android.transfer.view.PayTransferReceiveActivity;
import com.evdatro.android.transfer.view.R;
import com.evdatro.stub.backend.Backend;
import com.evdatro.stub.backend.CashDeskOrders;
import com.evdatro.stub.backend.State;
import com.evdatro.stub.backend.TransferHandlers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;

/**
 * openTransferFromFriend: the host opens a friend's paid transfer on the payee's receive page, where
 * it is received, rejected, or
 * found refunded after it waited too long; the money ends on the right balance.
 */
@RunWith(RobolectricTestRunner.class)
public class TransferFromFriendTest {
    private State.User payer;
    private State.User payee;
    /**
     * Holds one string per result the SDK hands back, in arrival order; each test expects its
     * outcome at index 0.
     */
    private final List<String> outcomes = new ArrayList<>();

    @Before
    public void users() {
        SdkHost.start();
        State st = Backend.state();
        payer = st.addUser("+971-50" + (2000000 + st.users.size()), "Payer");
        // Balances carry two decimals, and BigDecimal.equals compares scale, so the expected
        // values below are written as 275.00, never 275.
        payer.balance = new BigDecimal("300.00");
        payee = st.addUser("+971-50" + (2000000 + st.users.size()), "Payee");
        payee.balance = new BigDecimal("10.00");
    }

    @After
    public void hostLogsOut() {
        SdkHost.logout();
    }

    @Test
    public void theFriendReceivesTheTransferOnThePageAndTheMoneyMovesToTheirBalance() {
        String outTradeNo = paidTransfer("25.00", "Dinner");
        PayTransferReceiveActivity page = open(outTradeNo);

        assertEquals("AED 25.00", text(page, R.id.transfer_receive_amount));
        assertEquals("Dinner", text(page, R.id.transfer_receive_memo));
        assertEquals("Waiting to be received", text(page, R.id.transfer_receive_status));
        // The payer is already charged 300.00 − 25.00 = 275.00 once the cash desk order is paid,
        // before the payee does anything.
        assertEquals(new BigDecimal("275.00"), payer.balance);

        page.findViewById(R.id.transfer_receive_confirm).performClick();
        // The click's result arrives asynchronously; waiting on outcomes keeps the assertions
        // below from running before the SDK has reported.
        waitFor(() -> !outcomes.isEmpty());

        assertEquals("Accepted AED 25.00 " + outTradeNo, outcomes.get(0));
        assertEquals("Received", text(page, R.id.transfer_receive_status));
        assertEquals(View.GONE, page.findViewById(R.id.transfer_receive_actions).getVisibility());
        // The payee's balance goes from 10.00 to 10.00 + 25.00 = 35.00, while the payer stays at
        // 275.00.
        assertEquals(new BigDecimal("35.00"), payee.balance);
        assertEquals(new BigDecimal("275.00"), payer.balance);
    }

    @Test
    public void aRejectedTransferGoesBackToThePayer() {
        // The amount is submitted as "40" with no memo, and the outcome below prints it in that
        // same form, "AED 40".
        String outTradeNo = paidTransfer("40", null);
        PayTransferReceiveActivity page = open(outTradeNo);

        page.findViewById(R.id.transfer_receive_reject).performClick();
        waitFor(() -> !outcomes.isEmpty());

        assertEquals("Rejected AED 40 " + outTradeNo, outcomes.get(0));
        assertEquals("Rejected", text(page, R.id.transfer_receive_status));
        // Rejecting returns the payer to 300.00 − 40 + 40 = 300.00 and leaves the payee at 10.00.
        assertEquals(new BigDecimal("300.00"), payer.balance);
        assertEquals(new BigDecimal("10.00"), payee.balance);
    }

    @Test
    public void aTransferLeftUnreceivedForADayIsRefundedAndCanNoLongerBeReceived() {
        String outTradeNo = paidTransfer("12.50", null);
        // Moves the stored transfer time back 25 hours (25 × 3600 × 1000 = 90,000,000 ms, computed
        // as long), past a day, so the page finds the transfer expired when it opens.
        TransferHandlers.data().transfers.get(outTradeNo).transferTime -= 25L * 3600 * 1000;

        PayTransferReceiveActivity page = open(outTradeNo);

        // No button is pressed: the refund outcome is already recorded by the time open returns.
        assertEquals("Refunded AED 12.50 " + outTradeNo, outcomes.get(0));
        assertEquals("Refunded to the sender", text(page, R.id.transfer_receive_status));
        assertEquals(View.GONE, page.findViewById(R.id.transfer_receive_actions).getVisibility());
        assertEquals(new BigDecimal("300.00"), payer.balance);
        assertEquals(new BigDecimal("10.00"), payee.balance);
    }

    /**
     * The payer's transfer as the send page submits it, paid through its cash desk order as the
     * cash desk pays it; its trade number.
     */
    private String paidTransfer(String amount, String memo) {
        signIn(payer);
        // A random UUID with its hyphens stripped gives a 32-character trade number for this call.
        String outTradeNo = UUID.randomUUID().toString().replace("-", "");
        FriendTransferSubmitRequest request = new FriendTransferSubmitRequest(outTradeNo, PayScene.APP,
                FriendTransferType.COMMON_TRANSFER, payee.uid, amount, "AED", null);
        request.memo = memo;
        ApiResult<FriendTransferSubmitBean> submitted = HundunSDK.friendTransferApi.transferSubmit(request);
        // isRight means the submit succeeded; its token picks the cash desk order to pay.
        assertTrue(submitted.isRight());
        // Paying while holding the backend state's monitor keeps it from interleaving with other
        // code that synchronizes on that same object.
        synchronized (Backend.state()) {
            CashDeskOrders.pay(CashDeskOrders.byToken(submitted.rightValue().unsafeGetValue().token));
        }
        // The payee is signed in before open, because the receive page is opened for the signed-in
        // user.
        signIn(payee);
        return outTradeNo;
    }

    /** The receive page of a transfer, opened by the host for the signed-in payee, once it shows the transfer. */
    private PayTransferReceiveActivity open(String outTradeNo) {
        PBFullSDK.getInstance().openTransferFromFriend(RuntimeEnvironment.getApplication(), TransferID.with(outTradeNo),
                Carriage.with("{}"), result -> outcomes.add(result.transferStatus() + " " + result.transfer().amount.currency()
                        + " " + result.transfer().amount.amount() + " " + result.transfer().transferID.value));
        PayTransferReceiveActivity page = (PayTransferReceiveActivity) SdkHost.open(SdkHost.next());
        // The status stays empty until the transfer has loaded, so every page returned already
        // shows it.
        waitFor(() -> !text(page, R.id.transfer_receive_status).isEmpty());
        return page;
    }

    private void signIn(State.User user) {
        SdkHost.login(user);
    }

    private static String text(android.app.Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /**
     * Fails with "timed out" after 10 seconds. A condition that is already true returns at once
     * without idling. Otherwise each round runs the main looper's pending tasks and checks the
     * deadline. It then sleeps 10 ms so background work can progress before the condition is
     * tested again.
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
                // An interrupt during the sleep fails the test instead of being swallowed.
                throw new AssertionError(e);
            }
        }
    }
}
