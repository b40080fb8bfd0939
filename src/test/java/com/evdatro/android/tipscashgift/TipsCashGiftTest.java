/*
 * Drives a tips cash gift end to end against the stub backend. sentAndPaid signs the sender in,
 * opens the send screen through TipsCashGiftApi, chooses amount and people, pays AED 50 at the
 * cash desk, keeps the order number in orderNo and returns the QR code the backend holds for it.
 * shown opens the gift's page for that order, and scan runs the code as a route event for whoever
 * is signed in. Balances and the session live in shared backend state, so signIn comes before each
 * step done as a given user. The third test builds the receive dialog from a hand-made response,
 * with no backend call.
 */
package com.evdatro.android.tipscashgift;

import static com.evdatro.android.guard.GuardIdentityTest.afterTapWindow;
import static com.evdatro.android.guard.GuardIdentityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdatro.android.events.EventDistribution;
import com.evdatro.android.events.domain.event.RouteEvents;
import com.evdatro.android.hundun.HundunSDK;
import com.evdatro.android.hundun.dto.ServerAuthToken;
import com.evdatro.android.hundun.dto.TenantUID;
import com.evdatro.android.hundun.dto.tipscashgift.TipsReceiveResponse;
import com.evdatro.android.kyc.view.KycApiImpl;
import com.evdatro.android.lego.cashdesk.view.CashDeskActivity;
import com.evdatro.android.lego.cashdesk.view.CashdeskApiImpl;
import com.evdatro.android.monitor.domain.Monitor;
import com.evdatro.android.monitor.domain.value.CountlyAppKey;
import com.evdatro.android.network.CGSTestStart;
import com.evdatro.android.payment.view.PaymentApiImpl;
import com.evdatro.android.transfer.CashDeskUser;
import com.evdatro.android.tipscashgift.api.TipsCashGiftApi;
import com.evdatro.android.tipscashgift.view.R;
import com.evdatro.android.tipscashgift.view.TipCashGiftReceiveDialog;
import com.evdatro.android.tipscashgift.view.TipsCashGiftActivity;
import com.evdatro.android.tipscashgift.view.TipsCashGiftApiImpl;
import com.evdatro.android.tipscashgift.view.TipsCashGiftReceiveActivity;
import com.evdatro.android.tipscashgift.view.TipsCashGiftShowActivity;
import com.evdatro.lego.android.base.utils.ApiUtils;
import com.evdatro.lego.android.base.utils.Utils;
import com.evdatro.stub.backend.Backend;
import com.evdatro.stub.backend.IdentityHandlers;
import com.evdatro.stub.backend.KycHandlers;
import com.evdatro.stub.backend.State;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

/**
 * A tips cash gift: the sender picks amount and people on the send screen (TipsCashGiftApi.send),
 * pays at the cash desk, and the gift's page shows its code; a guest who scans
 * the code takes one share, and only one.
 */
@RunWith(RobolectricTestRunner.class)
public class TipsCashGiftTest {
    private State.User sender;
    private State.User guest;
    private Activity host;

    @Before
    public void users() {
        CGSTestStart.start();
        Utils.init(RuntimeEnvironment.getApplication());
        State st = Backend.state();
        // The number is 3000000 plus the current user count, so users added one after another get
        // distinct numbers; with 4 users already there the sender is +971-503000004 and the guest
        // +971-503000005.
        sender = st.addUser("+971-50" + (3000000 + st.users.size()), "Sender");
        // 200.00 leaves 150.00 once the AED 50 gift is paid, the value checked after sending.
        sender.balance = new BigDecimal("200.00");
        guest = st.addUser("+971-50" + (3000000 + st.users.size()), "Guest");
        KycHandlers.kyc(sender.uid).status = "KYC_FINISH";
        KycHandlers.kyc(guest.uid).status = "KYC_FINISH";
        // These registrations let ApiUtils.getApi find the implementations, so they must come
        // before sentAndPaid or shown ask for TipsCashGiftApi.
        ApiUtils.register(KycApiImpl.class);
        // This must be the same password that sentAndPaid types at the cash desk, or the payment
        // is refused.
        IdentityHandlers.data().paymentPasswords.put(sender.uid, "135790");
        Monitor.init(RuntimeEnvironment.getApplication(), CountlyAppKey.with("test"));
        ApiUtils.register(CashdeskApiImpl.class);
        ApiUtils.register(PaymentApiImpl.class);
        ApiUtils.register(TipsCashGiftApiImpl.class);
        // Maps the "tipsgift" route events to TipsCashGiftApi, so the RouteEvents that scan sends
        // reach the gift's receive screen.
        EventDistribution.register("tipsgift", TipsCashGiftApi.class);
        // A bare activity for the API calls to start screens from; the tests read what it started
        // through its shadow.
        host = Robolectric.setupActivity(Activity.class);
    }

    @Test
    public void aGuestScansThePaidGiftAndTakesOneShare() throws Exception {
        String code = sentAndPaid();
        // 200.00 - 50.00: the whole gift is taken from the sender when it is paid, before anyone
        // claims a share.
        assertEquals(new BigDecimal("150.00"), sender.balance);

        TipsCashGiftShowActivity show = shown(orderNo);
        assertEquals("AED 10.00", text(show, R.id.sendMoney));
        assertEquals("0/5 Accepted", text(show, R.id.personAccepted));
        assertEquals(View.VISIBLE, show.findViewById(R.id.qrCodeRoot).getVisibility());

        signIn(guest);
        scan(code);
        // The claim settles asynchronously, so the test waits for the guest's balance to reach one
        // share of 10.00.
        waitFor(() -> guest.balance.compareTo(new BigDecimal("10.00")) == 0);
        // The share is paid out of the gift, so the sender's balance stays at 150.00.
        assertEquals(new BigDecimal("150.00"), sender.balance);

        signIn(sender);
        // A fresh page opened as the sender shows the count after the claim.
        assertEquals("1/5 Accepted", text(shown(orderNo), R.id.personAccepted));
    }

    @Test
    public void aGuestWhoAlreadyTookAShareIsToldSoAndGetsNoMore() throws Exception {
        String code = sentAndPaid();
        signIn(guest);
        scan(code);
        waitFor(() -> guest.balance.compareTo(new BigDecimal("10.00")) == 0);

        // A second scan by the same guest opens the receive screen, which then closes itself with
        // a toast instead of paying.
        TipsCashGiftReceiveActivity again = scan(code);
        waitFor(again::isFinishing);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("You have already taken this tips cash gift."));
        // The balance stays at one share, so the repeated claim paid nothing.
        assertEquals(new BigDecimal("10.00"), guest.balance);
    }

    @Test
    public void aClaimResultWithoutACoverIsStillShown() {
        TipsReceiveResponse response = new TipsReceiveResponse();
        response.result = "FAIL";
        response.message = "All tips have been taken.";
        // The response has only a result and a message, with no cover set.
        TipCashGiftReceiveDialog dialog = new TipCashGiftReceiveDialog(host, response);
        dialog.showDialog();
        // Running the main looper's queued work lets the dialog finish showing before it is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.getDialog().isShowing());
        assertEquals("All tips have been taken.",
                ((TextView) dialog.getDialog().findViewById(R.id.stateTitleDec)).getText().toString());
    }

    /**
     * Set by sentAndPaid and read after it, so the page can only be shown once a gift has been
     * sent.
     */
    private String orderNo;

    /**
     * Sends AED 10 each to 5 people from the send screen and pays at the cash desk; the code the
     * gift's page shows.
     */
    private String sentAndPaid() throws Exception {
        signIn(sender);
        ApiUtils.getApi(TipsCashGiftApi.class).send(host);
        TipsCashGiftActivity send = Robolectric.buildActivity(TipsCashGiftActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        RecyclerView amounts = send.findViewById(R.id.amounts);
        // The amount list fills asynchronously; tapping before all 4 entries are there would miss.
        waitFor(() -> amounts.getAdapter() != null && amounts.getAdapter().getItemCount() == 4);
        tap(amounts, 1);
        tap(send.findViewById(R.id.persons), 1);
        // Index 1 in both lists gives 10.00 each to 5 people, 50.00 in all.
        assertEquals("AED 50.00", text(send, R.id.total));

        // Waits out the 500 ms window in which the screens ignore a tap that follows the last one,
        // so the send tap counts.
        afterTapWindow();
        send.findViewById(R.id.send).performClick();
        CashDeskActivity desk = CashDeskUser.deskOpenedBy(send);
        assertEquals("50.00", CashDeskUser.amount(desk));
        CashDeskUser.pay(desk, "135790");
        // After payment the send screen starts the gift's page, and its intent carries the order
        // number.
        waitFor(() -> shadowOf(send).peekNextStartedActivity() != null);
        Intent shown = shadowOf(send).getNextStartedActivity();
        assertEquals(TipsCashGiftShowActivity.class.getName(), shown.getComponent().getClassName());
        orderNo = shown.getStringExtra("orderNo");
        // The code is read from the backend's order detail, not off the screen.
        return HundunSDK.tipsRedEnvelopeApi.tipsRedEnvelopeDetail(orderNo).rightValue().unsafeGetValue().qrCode;
    }

    /** The gift's page (TipsCashGiftApi.sendShow) once it shows the gift. */
    private TipsCashGiftShowActivity shown(String orderNo) {
        // sendShow takes a JSON string; for the order number X1 it is {"orderNo":"X1"}.
        ApiUtils.getApi(TipsCashGiftApi.class).sendShow(host, "{\"orderNo\":\"" + orderNo + "\"}");
        TipsCashGiftShowActivity show = Robolectric.buildActivity(TipsCashGiftShowActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        // The accepted count stays empty until the gift's details have loaded.
        waitFor(() -> !text(show, R.id.personAccepted).isEmpty());
        return show;
    }

    /** Runs the route the gift's QR code holds, as the scanner does; the receive screen it opens. */
    private TipsCashGiftReceiveActivity scan(String qrCode) {
        afterTapWindow();
        EventDistribution.runEvents(new RouteEvents(qrCode));
        // The receive screen is not started from the host activity, so its intent is read from the
        // application's started activities.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(TipsCashGiftReceiveActivity.class, intent).setup().get();
    }

    private static void tap(RecyclerView list, int position) {
        list.measure(0, 0);
        // A RecyclerView creates no row views until it is measured and laid out; without this,
        // findViewHolderForAdapterPosition gives null.
        list.layout(0, 0, 1000, 200);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private void signIn(State.User user) {
        State st = Backend.state();
        // Logs the user in with a token the backend issues for them, replacing whoever was signed
        // in before.
        assertTrue(HundunSDK.sessionApi.loginWithAuthToken(TenantUID.with(user.uid),
                new ServerAuthToken(st.issueAuthToken(user.uid))).isRight());
    }

    private static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }
}
