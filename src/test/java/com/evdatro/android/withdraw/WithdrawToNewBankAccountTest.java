/*
 * Drives the withdraw flow screen by screen under Robolectric, against the backend state from
 * Backend.state(). signIn creates a verified user with a balance and a payment password, then
 * signs the SDK in. withdrawPage reaches the withdraw page through the transfer route. Each test
 * taps views and passes started intents and results between activities by hand. Screen work that
 * finishes later is awaited with waitFor, which polls while idling the main looper. afterTapWindow
 * moves the clock past the screens' repeat-tap filter before each guarded tap, and the filters'
 * static state is reset before and after every test.
 */
package com.evdatro.android.withdraw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.evdatro.android.capctrl.CapCtrl;
import com.evdatro.android.events.EventDistribution;
import com.evdatro.android.hundun.HundunSDK;
import com.evdatro.android.hundun.dto.ServerAuthToken;
import com.evdatro.android.hundun.dto.TenantUID;
import com.evdatro.android.kyc.view.KycApiImpl;
import com.evdatro.android.lego.cashdesk.view.CashDeskActivity;
import com.evdatro.android.lego.cashdesk.view.CashdeskApiImpl;
import com.evdatro.android.monitor.domain.Monitor;
import com.evdatro.android.monitor.domain.value.CountlyAppKey;
import com.evdatro.android.network.CGSTestStart;
import com.evdatro.android.payment.transfer.api.TransferApi;
import com.evdatro.android.payment.view.PaymentApiImpl;
import com.evdatro.android.transfer.CashDeskUser;
import com.evdatro.android.transfer.view.TransferApiImpl;
import com.evdatro.android.transfer.view.TransferSelectActivity;
import com.evdatro.android.withdraw.domain.value.BankAccountData;
import com.evdatro.android.withdraw.view.AddNewBankAccountActivity;
import com.evdatro.android.withdraw.view.R;
import com.evdatro.android.withdraw.view.Transfer2BankAccountActivity;
import com.evdatro.android.withdraw.view.TransferProgressActivity;
import com.evdatro.android.withdraw.view.WithdrawApiImpl;
import com.evdatro.lego.android.base.utils.ApiUtils;
import com.evdatro.lego.android.base.utils.Utils;
import com.evdatro.stub.backend.Backend;
import com.evdatro.stub.backend.Bills;
import com.evdatro.stub.backend.IdentityHandlers;
import com.evdatro.stub.backend.KycHandlers;
import com.evdatro.stub.backend.State;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Withdraw to a new bank account: the withdraw page (the transfer page's "Bank account") has no account,
 * so the user adds one on its screen (the IBAN typed twice names the bank, then is confirmed), gets
 * it back on the withdraw page, and asks to withdraw; an empty amount and one above the balance
 * are refused on the way, the fee shows before the money leaves, the cash desk pays it out of the
 * balance with the payment password, and the progress page shows it approved and on its way.
 */
@RunWith(RobolectricTestRunner.class)
public class WithdrawToNewBankAccountTest {
    /**
     * Typed into both IBAN fields. The tests expect it to be accepted and shown with the bank name
     * "Bank 033".
     */
    private static final String IBAN = "AE070331234567890123456";
    /**
     * Created in signIn; its balance is read back to see when the money leaves the account.
     */
    private State.User user;

    @Before
    public void signIn() throws Exception {
        // Clears the static last taps of the tap filters at the start as well, so a tap left over
        // from an earlier test cannot drop this test's first tap.
        CashDeskUser.forgetLastTap();
        CGSTestStart.start();
        Utils.init(RuntimeEnvironment.getApplication());
        Monitor.init(RuntimeEnvironment.getApplication(), CountlyAppKey.with("test"));
        ApiUtils.register(CashdeskApiImpl.class);
        ApiUtils.register(PaymentApiImpl.class);
        State st = Backend.state();
        // The mobile number is built from the count of users already in the state. For example, 4
        // users give +971-523000004, so each new user gets a different number.
        user = st.addUser("+971-52" + (3000000 + st.users.size()), "Withdraw User");
        // 300.00 is the balance that the over-limit check and the final 200.00 are measured
        // against.
        user.balance = new BigDecimal("300.00");
        IdentityHandlers.data().paymentPasswords.put(user.uid, "135790");
        KycHandlers.kyc(user.uid).status = "KYC_FINISH";
        ApiUtils.register(KycApiImpl.class);
        ApiUtils.register(TransferApiImpl.class);
        ApiUtils.register(WithdrawApiImpl.class);
        EventDistribution.register("transfer", TransferApi.class);
        // Sign-in must succeed (isRight) here; otherwise every screen below would fail later and
        // less clearly.
        assertTrue(HundunSDK.sessionApi.loginWithAuthToken(TenantUID.with(user.uid),
                new ServerAuthToken(st.issueAuthToken(user.uid))).isRight());
    }

    /** The withdraw page, from "Bank account" on the transfer page the home page's "Transfer" opens. */
    private static Transfer2BankAccountActivity withdrawPage() {
        Activity host = Robolectric.setupActivity(Activity.class);
        // The route starts the transfer page. Its intent is read through the host activity's
        // shadow, and the page is built from that intent.
        CapCtrl.processData("route://native/transfer/select");
        TransferSelectActivity select = Robolectric.buildActivity(TransferSelectActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        select.findViewById(com.evdatro.android.transfer.view.R.id.bank_transfer).performClick();
        // The tap on "Bank account" may start the next screen only after work on the main looper,
        // so the test polls with peek before taking the intent.
        waitFor(() -> shadowOf(select).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(Transfer2BankAccountActivity.class, shadowOf(select).getNextStartedActivity()).setup().get();
    }

    /** The screens' tap filters keep their last taps in statics; put back their start for the next test. */
    @After
    public void forgetTheLastTap() throws Exception {
        CashDeskUser.forgetLastTap();
    }

    @Test
    public void aNewBankAccountIsAddedAndAWithdrawalToItIsPaidAndOnItsWay() throws Exception {
        Transfer2BankAccountActivity withdraw = withdrawPage();
        // The limit row turning visible is the sign that the page has loaded what it shows.
        waitFor(() -> withdraw.findViewById(R.id.layout_limit).getVisibility() == View.VISIBLE);

        withdraw.findViewById(R.id.withdraw_confirm).performClick();
        // With no account and no amount the page refuses: the button is disabled after the tap.
        assertFalse(withdraw.findViewById(R.id.withdraw_confirm).isEnabled());

        withdraw.findViewById(R.id.ttb_withdraw_bank_root_ll).performClick();
        // Kept because receiveResult below matches the result to this same intent.
        Intent toAdd = shadowOf(withdraw).getNextStartedActivity();
        assertEquals(AddNewBankAccountActivity.class.getName(), toAdd.getComponent().getClassName());

        AddNewBankAccountActivity add = Robolectric.buildActivity(AddNewBankAccountActivity.class, toAdd).setup().get();
        waitFor(() -> "Withdraw User".equals(text(add, R.id.tv_holderName)));
        ((EditText) add.findViewById(R.id.et_iban)).setText(IBAN);
        ((EditText) add.findViewById(R.id.et_iban_two)).setText(IBAN);
        // The bank name appears once both fields hold the IBAN, and waitFor waits for it.
        waitFor(() -> "Bank 033".equals(text(add, R.id.et_bankName)));

        // Without this the guarded button could drop the tap as a repeat of an earlier one.
        afterTapWindow();
        add.findViewById(R.id.btn_withdraw).performClick();
        Dialog confirm = shown(R.id.confirm_dialog_iban);
        assertEquals(IBAN, ((TextView) confirm.findViewById(R.id.confirm_dialog_iban)).getText().toString());
        assertEquals("Withdraw User", ((TextView) confirm.findViewById(R.id.confirm_dialog_name)).getText().toString());
        confirm.findViewById(R.id.transfer_confirm).performClick();
        // Confirming finishes the add screen with RESULT_OK and puts the account in the
        // "bankCardData" extra.
        waitFor(add::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        BankAccountData account = shadowOf(add).getResultIntent().getParcelableExtra("bankCardData");
        assertEquals(IBAN, account.iban);

        // Hands the add screen's result back, as the platform would when that screen closes. The
        // withdraw page then shows the new account.
        shadowOf(withdraw).receiveResult(toAdd, Activity.RESULT_OK, shadowOf(add).getResultIntent());
        waitFor(() -> IBAN.equals(text(withdraw, R.id.withdraw_iban_num)));
        assertEquals("Bank 033", text(withdraw, R.id.withdraw_bank_name));
        ((CheckBox) withdraw.findViewById(R.id.ttb_check_box)).setChecked(true);

        EditText amount = withdraw.findViewById(R.id.withdraw_input_money);
        amount.setText("400");
        assertEquals(View.VISIBLE, withdraw.findViewById(R.id.tv_amount_exceeds).getVisibility());
        // 400 is above the 300.00 balance, so the page shows the available amount and disables the
        // button.
        assertEquals("Available Quota is AED 300.00", text(withdraw, R.id.tv_amount_exceeds));
        assertFalse(withdraw.findViewById(R.id.withdraw_confirm).isEnabled());

        amount.setText("100");
        // 100 is within the balance, so the button is enabled again.
        assertTrue(withdraw.findViewById(R.id.withdraw_confirm).isEnabled());
        afterTapWindow();
        withdraw.findViewById(R.id.withdraw_confirm).performClick();
        waitFor(() -> shown(R.id.ttb_withdraw_fee_amount) != null);
        Dialog fee = shown(R.id.ttb_withdraw_fee_amount);
        // The 2.00 fee comes out of the 100, so the user receives 100 - 2 = 98.00.
        assertEquals("AED 2.00", ((TextView) fee.findViewById(R.id.ttb_withdraw_fee_amount)).getText().toString());
        assertEquals("AED 98.00", ((TextView) fee.findViewById(R.id.ttb_withdraw_receive_amount)).getText().toString());
        // No money has left yet; the fee dialog only shows the amounts.
        assertEquals(new BigDecimal("300.00"), user.balance);

        fee.findViewById(R.id.ttb_withdraw_dialog_confirm).performClick();
        CashDeskActivity desk = CashDeskUser.deskOpenedBy(withdraw);
        // The cash desk charges the whole 100.00, fee included.
        assertEquals("100.00", CashDeskUser.amount(desk));
        CashDeskUser.pay(desk, "135790");
        // Pays with the password set in signIn. The withdraw page then starts the progress page,
        // and the balance drops to 300 - 100 = 200.00.
        waitFor(() -> shadowOf(withdraw).peekNextStartedActivity() != null);
        assertEquals(new BigDecimal("200.00"), user.balance);

        TransferProgressActivity progress = Robolectric.buildActivity(TransferProgressActivity.class,
                shadowOf(withdraw).getNextStartedActivity()).setup().get();
        waitFor(() -> "Transfer request approved".equals(text(progress, R.id.ttb_line1_title)));
        String done = progress.getString(R.string.payby_iconf_checkboxk_circle_checked);
        assertEquals(done, text(progress, R.id.ttb_line1_title_icon));
        // Only the first line is marked done and the third line's icon is different: the
        // withdrawal is approved but not yet complete.
        assertFalse(done.equals(text(progress, R.id.ttb_line3_title_icon)));

        Bills.Bill bill = Bills.of(user.uid).get(0);
        assertEquals("Withdraw to Bank 033", bill.productName);
        // compareTo is used so that 100 and 100.00 count as equal despite their different scales.
        assertEquals(0, bill.amount.compareTo(new BigDecimal("100")));
    }

    @Test
    public void aMistypedIbanIsRefused() {
        Transfer2BankAccountActivity withdraw = withdrawPage();
        withdraw.findViewById(R.id.ttb_withdraw_bank_root_ll).performClick();
        AddNewBankAccountActivity add = Robolectric.buildActivity(AddNewBankAccountActivity.class,
                shadowOf(withdraw).getNextStartedActivity()).setup().get();
        waitFor(() -> "Withdraw User".equals(text(add, R.id.tv_holderName)));
        ((EditText) add.findViewById(R.id.et_iban)).setText("AE07033123456789012345X");
        ((EditText) add.findViewById(R.id.et_iban_two)).setText("AE07033123456789012345X");
        // Runs the main-looper work left by the two text changes before the tap.
        shadowOf(Looper.getMainLooper()).idle();

        afterTapWindow();
        add.findViewById(R.id.btn_withdraw).performClick();
        // An IBAN ending in a letter is refused with a toast, and the screen stays open.
        assertEquals("Please enter a valid IBAN", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());

        // a checked IBAN retyped in both fields to a shorter one is not taken with the old bank
        ((EditText) add.findViewById(R.id.et_iban)).setText(IBAN);
        ((EditText) add.findViewById(R.id.et_iban_two)).setText(IBAN);
        waitFor(() -> "Bank 033".equals(text(add, R.id.et_bankName)));
        ((EditText) add.findViewById(R.id.et_iban)).setText("AE0704412345678901234");
        ((EditText) add.findViewById(R.id.et_iban_two)).setText("AE0704412345678901234");
        afterTapWindow();
        add.findViewById(R.id.btn_withdraw).performClick();
        // No confirm dialog opens, so the bank found for the earlier valid IBAN is not reused for
        // the new, shorter one.
        assertNull(shown(R.id.confirm_dialog_iban));
    }

    /** The dialog on screen that holds the view id, or null. */
    private static Dialog shown(int id) {
        // getShownDialogs also lists dialogs that were already dismissed, so isShowing filters
        // them out; the first match in the list wins.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(id) != null) {
                return d;
            }
        }
        return null;
    }

    private static String text(Activity page, int id) {
        // Throws if the id is missing from the page or names a view that is not a TextView.
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** Repeated taps within a short time are dropped by the screens, as for a user. */
    private static void afterTapWindow() {
        // Two seconds on Robolectric's clock put the next tap outside the screens' repeat-tap
        // window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    static void waitFor(BooleanSupplier condition) {
        // idle() does not move Robolectric's clock, so the ten-second limit is measured in real
        // time.
        long end = System.currentTimeMillis() + 10000;
        // The condition is checked before any idling, so a condition that already holds returns at
        // once.
        while (!condition.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) {
                // The last toast text goes into the message, because these screens show a refusal
                // as a toast (as aMistypedIbanIsRefused shows).
                throw new AssertionError("timed out; last toast: " + ShadowToast.getTextOfLatestToast());
            }
            try {
                // The short sleep lets work on other threads move forward between polls.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
