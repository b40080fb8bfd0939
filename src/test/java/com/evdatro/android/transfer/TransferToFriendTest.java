/*
 * Each test signs in a payer with finished KYC and a known payment password, then has the SDK open
 * the send page for the payee. It checks the page's controls, the cash desk it opens, and the stub
 * backend's balances and bills. The host's callback collects every TransferToFriendResult in
 * results. After the confirm click, the cash desk is driven through CashDeskUser. Setup registers
 * the KYC, cash desk and payment APIs and initialises Monitor before logging the payer in.
 */
package com.evdatro.android.transfer;

import static com.evdatro.android.guard.GuardIdentityTest.afterTapWindow;
import static com.evdatro.android.guard.GuardIdentityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evdatro.android.fullsdk.PBFullSDK;
import com.evdatro.android.fullsdk.callback.result.TransferToFriendResult;
import com.evdatro.android.fullsdk.domain.value.Carriage;
import com.evdatro.android.fullsdk.domain.value.Transfer;
import com.evdatro.android.fullsdk.domain.value.UID;
import com.evdatro.android.kyc.view.KycApiImpl;
import com.evdatro.android.lego.cashdesk.view.CashDeskActivity;
import com.evdatro.android.lego.cashdesk.view.CashdeskApiImpl;
import com.evdatro.android.monitor.domain.Monitor;
import com.evdatro.android.monitor.domain.value.CountlyAppKey;
import com.evdatro.android.payment.view.PaymentApiImpl;
import com.evdatro.android.transfer.view.PayMoneyTransferActivity;
import com.evdatro.android.transfer.view.R;
import com.evdatro.lego.android.base.utils.ApiUtils;
import com.evdatro.stub.backend.Backend;
import com.evdatro.stub.backend.Bills;
import com.evdatro.stub.backend.IdentityHandlers;
import com.evdatro.stub.backend.KycHandlers;
import com.evdatro.stub.backend.State;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * transferToFriend: the send page the host opens takes the amount and memo, the cash desk takes it
 * from the balance, and the host app hears of the transfer, which waits for the friend; an amount
 * above what the user may send keeps confirm off and says how much is left, as a zero or empty one
 * keeps it off.
 */
@RunWith(RobolectricTestRunner.class)
public class TransferToFriendTest {
    private State.User payer;
    private State.User payee;
    /**
     * Filled by the host callback passed in sendPage; the paying test waits for it to be non-empty
     * and reads index 0.
     */
    private final List<TransferToFriendResult> results = new ArrayList<>();

    @Before
    public void users() {
        SdkHost.start();
        State st = Backend.state();
        payer = st.addUser("+971-50" + (4000000 + st.users.size()), "Payer");
        payer.balance = new BigDecimal("300.00");
        payee = st.addUser("+971-50" + (4000000 + st.users.size()), "Friend");
        // Marks the payer's KYC finished and stores the payment password 135790, which
        // CashDeskUser.pay enters below.
        KycHandlers.kyc(payer.uid).status = "KYC_FINISH";
        IdentityHandlers.data().paymentPasswords.put(payer.uid, "135790");
        ApiUtils.register(KycApiImpl.class);
        Monitor.init(RuntimeEnvironment.getApplication(), CountlyAppKey.with("test"));
        ApiUtils.register(CashdeskApiImpl.class);
        ApiUtils.register(PaymentApiImpl.class);
        SdkHost.login(payer);
    }

    @After
    public void hostLogsOut() {
        SdkHost.logout();
    }

    @Test
    public void theTransferIsPaidAtTheCashDeskAndWaitsForTheFriend() throws Exception {
        PayMoneyTransferActivity page = sendPage();
        type(page, "25.5");
        ((EditText) page.findViewById(R.id.transfer_money_memo)).setText("Dinner");
        // Confirm turns on for 25.5, which is within the 300.00 quota.
        assertTrue(page.findViewById(R.id.transfer_confirm).isEnabled());

        afterTapWindow();
        page.findViewById(R.id.transfer_confirm).performClick();
        CashDeskActivity desk = CashDeskUser.deskOpenedBy(page);
        // The desk shows the amount with two decimals, "25.50", though "25.5" was typed; the
        // balance is untouched until payment.
        assertEquals("25.50", CashDeskUser.amount(desk));
        assertEquals(new BigDecimal("300.00"), payer.balance);

        CashDeskUser.pay(desk, "135790");
        // The result reaches the host callback asynchronously, so the test waits for it.
        waitFor(() -> !results.isEmpty());

        assertTrue(results.get(0).isSuccess());
        Transfer result = results.get(0).friendTransfer();
        // The result keeps the amount as typed, "25.5", with the memo as its remark.
        assertEquals("AED 25.5 Dinner", result.amount.currency() + " " + result.amount.amount() + " " + result.remark);
        // The payer is charged 300.00 − 25.5 = 274.50.
        assertEquals(new BigDecimal("274.50"), payer.balance);
        Bills.Bill sent = Bills.of(payer.uid).get(0);
        assertEquals(Bills.EXPENSE, sent.direction);
        assertEquals("Transfer to Friend", sent.productName);
        // The payee has no bill yet, because the money waits for the friend to receive it.
        assertTrue(Bills.of(payee.uid).isEmpty());
    }

    @Test
    public void anAmountAboveWhatIsLeftToSendKeepsConfirmOff() {
        PayMoneyTransferActivity page = sendPage();
        // This is 0.01 over the quota shown below, which here equals the payer's 300.00 balance.
        type(page, "300.01");

        assertFalse(page.findViewById(R.id.transfer_confirm).isEnabled());
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_amount_exceeds).getVisibility());
        assertEquals("Available Quota is AED 300.00", text(page, R.id.tv_amount_exceeds));

        // Zero and then an empty field also keep confirm off; the quota message is not checked for
        // these.
        type(page, "0");
        assertFalse(page.findViewById(R.id.transfer_confirm).isEnabled());
        type(page, "");
        assertFalse(page.findViewById(R.id.transfer_confirm).isEnabled());
    }

    /** The send page the host opens for the friend, once it shows them and the quota has come. */
    private PayMoneyTransferActivity sendPage() {
        PBFullSDK.getInstance().transferToFriend(RuntimeEnvironment.getApplication(), UID.with(payee.uid), Carriage.with("{}"),
                results::add, uid -> { });
        PayMoneyTransferActivity page = (PayMoneyTransferActivity) SdkHost.open(SdkHost.next());
        // The name line reads "Friend of" plus the payee's uid; the balance line stays empty until
        // the quota arrives.
        waitFor(() -> ("Friend of " + payee.uid).equals(text(page, R.id.transfer_money_transfer_name))
                && !text(page, R.id.transfer_balance_tv).isEmpty());
        return page;
    }

    private static void type(Activity page, String amount) {
        ((EditText) page.findViewById(R.id.transfer_money_edit)).setText(amount);
    }

    private static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }
}
