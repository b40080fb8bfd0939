/*
 * Robolectric tests of the card screen against the stub backend. Cards are added, deleted and
 * shown through the real screens, and the stub's card map is checked afterwards. Setup creates and
 * logs in a user with a payment password, then registers the cash desk API. Deleting goes from the
 * card's dialogs either to the password page or to the random-charge pages. Adding goes through
 * the form and the bank's 3DS web page; the check is completed by calling the stub endpoint and
 * then handing a result back to the form. Robolectric only records started activities, so
 * startedBy takes each intent, and every next screen is built by hand. Results are delivered with
 * receiveResult. RecyclerViews are measured and laid out by hand so their rows exist.
 */
package com.evdatro.android.payment.wallet;

import static com.evdatro.android.cashdesk.CashDeskJobsTest.forgetTheLoadingDialog;
import static com.evdatro.android.cashdesk.CashDeskJobsTest.waitFor;
import static com.evdatro.android.guard.GuardIdentityTest.typeOnSecureKeyboard;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdatro.android.hundun.HundunSDK;
import com.evdatro.android.hundun.dto.ServerAuthToken;
import com.evdatro.android.hundun.dto.TenantUID;
import com.evdatro.android.monitor.domain.Monitor;
import com.evdatro.android.monitor.domain.value.CountlyAppKey;
import com.evdatro.android.lego.cashdesk.view.BaseBindCardActivity;
import com.evdatro.android.lego.cashdesk.view.BindCardActivity;
import com.evdatro.android.lego.cashdesk.view.BindCardResultActivity;
import com.evdatro.android.lego.cashdesk.view.CashDeskWebActivity;
import com.evdatro.android.lego.cashdesk.view.CashdeskApiImpl;
import com.evdatro.android.network.CGSTestStart;
import com.evdatro.android.payment.wallet.view.R;
import com.evdatro.android.payment.wallet.view.WalletApiImpl;
import com.evdatro.android.payment.wallet.view.bindcard.BankCardManagerActivity;
import com.evdatro.android.rskidf.activity.IdentifyRandomChargeActivity;
import com.evdatro.android.rskidf.activity.IdentifyRandomChargeResultActivity;
import com.evdatro.android.rskidf.activity.IdentifyRandomChargeVerifyActivity;
import com.evdatro.android.rskidf.activity.PwdActivity;
import com.evdatro.android.rskidf.launcher.IdentifyLister;
import com.evdatro.android.transfer.CashDeskUser;
import com.evdatro.lego.android.base.utils.ApiUtils;
import com.evdatro.lego.android.base.utils.Utils;
import com.evdatro.stub.backend.Backend;
import com.evdatro.stub.backend.IdentityHandlers;
import com.evdatro.stub.backend.State;
import com.evdatro.stub.backend.WalletHandlers;
import com.lorvatix.mobile.sipedit.grid.GridSipEditText;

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
import java.util.HashMap;
import java.util.Map;

/**
 * Bank cards: a card added on the card screen's form joins the list once the bank's 3DS check
 * passes (a check whose page was closed starts over when the card is added again), and a card
 * deleted there (confirmed with the payment password, or with the amount of a random charge for a
 * card the backend marks so) leaves it.
 */
@RunWith(RobolectricTestRunner.class)
public class BankCardsTest {
    private State.User user;

    @Before
    public void signedInUserWithACard() throws Exception {
        forgetTheLoadingDialog();
        CGSTestStart.start();
        Utils.init(RuntimeEnvironment.getApplication());
        Monitor.init(RuntimeEnvironment.getApplication(), CountlyAppKey.with("test"));
        State st = Backend.state();
        // The phone number is built from 6000000 plus the user count. On an empty state it is
        // "+971-556000000".
        user = st.addUser("+971-55" + (6000000 + st.users.size()), "Card Holder");
        user.balance = new BigDecimal("10.00");
        // The password the first test types on the secure keyboard to confirm the deletion.
        IdentityHandlers.data().paymentPasswords.put(user.uid, "135790");
        assertTrue(HundunSDK.sessionApi.loginWithAuthToken(TenantUID.with(user.uid),
                new ServerAuthToken(st.issueAuthToken(user.uid))).isRight());
        IdentifyLister.init();
        ApiUtils.register(CashdeskApiImpl.class);
    }

    @After
    public void forgetTheLastTap() throws Exception {
        CashDeskUser.forgetLastTap();
        forgetTheLoadingDialog();
    }

    @Test
    public void aCardDeletedWithThePaymentPasswordLeavesTheList() throws Exception {
        // The card is put in the stub before the screen opens, so the first load of the list
        // already shows it.
        WalletHandlers.Card card = WalletHandlers.addCard(user.uid, "4111 1111 1111 1111", "CARD HOLDER", "12/39");
        BankCardManagerActivity cards = Robolectric.buildActivity(BankCardManagerActivity.class).setup().get();
        RecyclerView list = cards.findViewById(R.id.rv_cards);
        waitFor(() -> cardRow(list) != null);
        View row = cardRow(list);
        // The row shows the last four digits: "1111" for 4111 1111 1111 1111.
        assertEquals("1111", ((TextView) row.findViewById(R.id.tv_card_name)).getText().toString());

        row.performClick();
        // Two dialogs in turn. The first offers "Delete the card"; the second asks for
        // confirmation with "DELETE".
        tap(latestDialog(), "Delete the card");
        tap(latestDialog(), "DELETE");
        waitFor(() -> shadowOf(cards).peekNextStartedActivity() != null);
        Intent askPassword = shadowOf(cards).getNextStartedActivity();
        // A card without the random-charge flag is confirmed with the payment password page.
        assertEquals(PwdActivity.class.getName(), askPassword.getComponent().getClassName());
        Robolectric.buildActivity(PwdActivity.class, askPassword).setup();
        // The password dialog opens after PwdActivity's setup. Its field is looked up only once it
        // exists.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(com.evdatro.android.rskidf.view.R.id.et_identify_pswd) != null);
        GridSipEditText password = ShadowDialog.getLatestDialog().findViewById(com.evdatro.android.rskidf.view.R.id.et_identify_pswd);
        typeOnSecureKeyboard(password, "135790");

        // The empty view shows once the list has reloaded with no cards. The stub's map then
        // confirms that the card is gone on the backend too.
        waitFor(() -> cards.findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE);
        assertFalse(WalletHandlers.data().cards.containsKey(card.cardId));
    }

    @Test
    public void aCardNeedingTheRandomChargeCheckIsDeletedWithTheChargedAmount() throws Exception {
        WalletHandlers.Card card = WalletHandlers.addCard(user.uid, "4111 1111 1111 1111", "CARD HOLDER", "12/39");
        // This flag sends the deletion to the random-charge pages instead of the password page.
        card.randomChargeCheck = true;
        BankCardManagerActivity cards = Robolectric.buildActivity(BankCardManagerActivity.class).setup().get();
        RecyclerView list = cards.findViewById(R.id.rv_cards);
        waitFor(() -> cardRow(list) != null);
        cardRow(list).performClick();
        tap(latestDialog(), "Delete the card");
        tap(latestDialog(), "DELETE");

        IdentifyRandomChargeActivity agree = Robolectric.buildActivity(IdentifyRandomChargeActivity.class, startedBy(cards)).setup().get();
        // A non-empty policy text shows that the agreement page has loaded before the box is
        // ticked and Confirm is tapped.
        waitFor(() -> ((TextView) agree.findViewById(com.evdatro.android.rskidf.view.R.id.policy)).length() > 0);
        ((CheckBox) agree.findViewById(com.evdatro.android.rskidf.view.R.id.check_box)).setChecked(true);
        agree.findViewById(com.evdatro.android.rskidf.view.R.id.btnConfirm).performClick();
        Intent check = startedBy(agree);
        // The trade number ties this check to the stub's charge record. It reads 0 if the extra is
        // missing.
        long tradeNo = check.getLongExtra("tradeRequestNo", 0);
        // The stub keeps charges in a named slot. Each key ends in "|" plus the trade number, and
        // each value is the charged amount, such as "0.42".
        Map<String, String> charges = Backend.state().slot("identity.randomCharge", HashMap::new);
        String charged = charges.get(charges.keySet().stream().filter(k -> k.endsWith("|" + tradeNo)).findFirst().get());
        // Picks an amount that surely differs: "0.43" if "0.42" was charged, otherwise "0.42".
        String wrong = charged.equals("0.42") ? "0.43" : "0.42";

        IdentifyRandomChargeVerifyActivity amount = Robolectric.buildActivity(IdentifyRandomChargeVerifyActivity.class, check).setup().get();
        // substring(2) drops the "0.", leaving the two cents digits: "0.43" gives "43".
        enterCents(amount, wrong.substring(2));
        Intent refused = startedBy(amount);
        IdentifyRandomChargeResultActivity result = Robolectric.buildActivity(IdentifyRandomChargeResultActivity.class, refused).setup().get();
        assertEquals("Verification failed", ((TextView) result.findViewById(com.evdatro.android.rskidf.view.R.id.stateTitle)).getText().toString());
        // A failed check leaves the card in place.
        assertTrue(WalletHandlers.data().cards.containsKey(card.cardId));

        // Retry opens the amount page again, and this time the charged amount is entered.
        result.findViewById(com.evdatro.android.rskidf.view.R.id.retry).performClick();
        IdentifyRandomChargeVerifyActivity again = Robolectric.buildActivity(IdentifyRandomChargeVerifyActivity.class, startedBy(result)).setup().get();
        enterCents(again, charged.substring(2));
        // The success page is built so the flow can return, and the list then reloads empty.
        Robolectric.buildActivity(IdentifyRandomChargeResultActivity.class, startedBy(again)).setup();

        waitFor(() -> cards.findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE);
        assertFalse(WalletHandlers.data().cards.containsKey(card.cardId));
    }

    /** Types the two cents digits into the amount's boxes; Confirm turns on once both are filled. */
    private static void enterCents(Activity page, String cents) {
        // For cents "43": box 0 gets "4" and Confirm stays off, then box 1 gets "3" and Confirm
        // turns on.
        ViewGroup boxes = page.findViewById(com.evdatro.android.rskidf.view.R.id.random_charge_amount);
        View confirm = page.findViewById(com.evdatro.android.rskidf.view.R.id.btnConfirm);
        assertEquals(2, boxes.getChildCount());
        ((EditText) boxes.getChildAt(0)).setText(cents.substring(0, 1));
        assertFalse(confirm.isEnabled());
        ((EditText) boxes.getChildAt(1)).setText(cents.substring(1));
        assertTrue(confirm.isEnabled());
        confirm.performClick();
    }

    @Test
    public void aCardAddedThroughTheBanksCheckJoinsTheList() throws Exception {
        // The wallet tab's Cards row (route://native/wallet/bindcard).
        Activity wallet = Robolectric.setupActivity(Activity.class);
        // Starts the same route as the wallet tab's Cards row. The card screen is built from the
        // intent it records.
        new WalletApiImpl().bindcard(wallet);
        BankCardManagerActivity cards = Robolectric.buildActivity(BankCardManagerActivity.class, startedBy(wallet)).setup().get();
        // No card has been added for this test, so the list starts empty.
        waitFor(() -> cards.findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE);
        BaseBindCardActivity form = addACard(cards);
        passTheBanksCheck(form, startedBy(form));

        // A newly opened card screen loads from the stub and must list the card. No toast may have
        // appeared along the way.
        BankCardManagerActivity again = Robolectric.buildActivity(BankCardManagerActivity.class).setup().get();
        waitFor(() -> cardRow(again.findViewById(R.id.rv_cards)) != null);
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void aCardWhoseBanksCheckWasClosedIsAddedAgain() throws Exception {
        BankCardManagerActivity cards = Robolectric.buildActivity(BankCardManagerActivity.class).setup().get();
        waitFor(() -> cards.findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE);
        BaseBindCardActivity form = addACard(cards);

        // The bank's 3DS page is closed with its ×: the form stays, and Add is tapped again.
        Intent closed = startedBy(form);
        CashDeskWebActivity bank = Robolectric.buildActivity(CashDeskWebActivity.class, closed).setup().get();
        // The × in the title bar closes the bank's page.
        bank.findViewById(R.id.iconRight).performClick();
        assertTrue(bank.isFinishing());
        // Hands the closed page's result code back to the form, as the platform would when that
        // page finishes.
        shadowOf(form).receiveResult(closed, shadowOf(bank).getResultCode(), null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));    // past the form's guard against double taps
        form.findViewById(R.id.tv_confirm_bind).performClick();
        Intent bankPage = startedBy(form);
        // The new bank page must carry a different URL. This shows a new check was started rather
        // than the closed one reused.
        assertNotEquals(closed.getStringExtra("intent_web_url"), bankPage.getStringExtra("intent_web_url"));
        passTheBanksCheck(form, bankPage);
        assertEquals(0, ShadowToast.shownToastCount());
    }

    /** Opens the form from the card screen's add row, types a card in and taps Add. */
    private static BaseBindCardActivity addACard(Activity cards) {
        // The add row opens the form. The form is filled with a card number without spaces, an
        // expiry date, a CVV, a holder name and the accepted terms.
        cards.findViewById(R.id.rl_add_card).performClick();
        BaseBindCardActivity form = Robolectric.buildActivity(BindCardActivity.class, startedBy(cards)).setup().get();
        ((EditText) form.findViewById(R.id.et_card_num)).setText("4111111111111111");
        ((EditText) form.findViewById(R.id.et_expired_date)).setText("12/39");
        ((EditText) form.findViewById(R.id.et_cvv)).setText("123");
        ((EditText) form.findViewById(R.id.et_card_holder_name)).setText("CARD HOLDER");
        ((CheckBox) form.findViewById(R.id.cb_terms)).setChecked(true);
        form.findViewById(R.id.tv_confirm_bind).performClick();
        return form;
    }

    /** The bank's 3DS page: its check passes, the page hands back to the form, and the card is added. */
    private static void passTheBanksCheck(Activity form, Intent bankPage) {
        // The bank page's URL carries the order number of the 3DS check in its orderNo parameter.
        String orderNo = Uri.parse(bankPage.getStringExtra("intent_web_url")).getQueryParameter("orderNo");
        // Marks the check as passed on the stub before the form hears back, so the form's next
        // step finds it complete.
        Backend.call("/bank/3ds/complete", "{\"orderNo\":\"" + orderNo + "\",\"passed\":\"Y\"}");
        // RESULT_OK from the bank page makes the form go on to its result page.
        shadowOf(form).receiveResult(bankPage, Activity.RESULT_OK, null);
        BindCardResultActivity result = Robolectric.buildActivity(BindCardResultActivity.class, startedBy(form)).setup().get();
        waitFor(() -> result.findViewById(R.id.bind_card_success).getVisibility() == View.VISIBLE);
        // The result page shows the card's last four digits.
        assertEquals("1111", ((TextView) result.findViewById(R.id.bind_card_card_number)).getText().toString());
    }

    private static Intent startedBy(Activity page) {
        // Waits for an intent, then takes it. getNextStartedActivity removes it, unlike peek, so
        // the next call sees the next intent.
        waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        return shadowOf(page).getNextStartedActivity();
    }

    /** The list's card row (the list also holds a header and a footer), once laid out. */
    private static View cardRow(RecyclerView list) {
        // The RecyclerView creates its row views only when laid out, so it is laid out before its
        // children are read.
        laidOut(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only card rows hold tv_card_name, so the header and footer are skipped.
            if (list.getChildAt(i).findViewById(R.id.tv_card_name) != null) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static Dialog latestDialog() {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private static RecyclerView laidOut(RecyclerView list) {
        // Width exactly 1080, height up to 1920. The list is then laid out at the height it
        // measured.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list;
    }

    /** Taps the view showing text in the dialog, or the row that holds it. */
    private static void tap(Dialog dialog, String text) {
        // The match is often a plain label, so the code climbs to the nearest ancestor with a
        // click listener and clicks that.
        View shown = find(dialog.getWindow().getDecorView(), text);
        assertNotNull("no " + text, shown);
        View v = shown;
        // The climb stops at the root, whose parent is not a View. If nothing above has a
        // listener, the root is clicked.
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        // A RecyclerView inside the dialog is laid out first, or it would have no children to
        // search.
        if (v instanceof RecyclerView) {
            laidOut((RecyclerView) v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
