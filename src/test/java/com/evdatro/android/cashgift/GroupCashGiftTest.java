/*
 * Drives a group cash gift from start to end under Robolectric. Setup starts the SDK host and
 * gives the sender a balance, finished KYC and a payment password, and teardown logs out. The
 * first test sends a gift through the send page and the cash desk. It then has members open the
 * gift one after another through openAs, which follows whatever screen the SDK starts until the
 * open callback arrives. SdkHost.next takes started intents in order, so each check of next() uses
 * up the screen it names. The second test puts in a host whose user lookup answers only after the
 * screen is gone.
 */
package com.evdatro.android.cashgift;

import static com.evdatro.android.guard.GuardIdentityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.evdatro.android.transfer.SdkHost.login;
import static com.evdatro.android.transfer.SdkHost.next;
import static com.evdatro.android.transfer.SdkHost.open;
import static com.evdatro.android.transfer.SdkHost.user;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evdatro.android.cashgift.domain.value.RedPkgCheckBean;
import com.evdatro.android.cashgift.view.R;
import com.evdatro.android.cashgift.view.RedPkgDetailActivity;
import com.evdatro.android.cashgift.view.RedPkgReceiveActivity;
import com.evdatro.android.cashgift.view.RedPkgSendActivity;
import com.evdatro.android.fullsdk.PBFullSDK;
import com.evdatro.android.fullsdk.callback.ResultCallback;
import com.evdatro.android.fullsdk.callback.result.OpenGroupCashGiftResult;
import com.evdatro.android.fullsdk.callback.result.SendGroupCashGiftResult;
import com.evdatro.android.fullsdk.domain.value.Avatar;
import com.evdatro.android.fullsdk.domain.value.Carriage;
import com.evdatro.android.fullsdk.domain.value.CashGiftID;
import com.evdatro.android.fullsdk.domain.value.CashGiftReceiveStatus;
import com.evdatro.android.fullsdk.domain.value.CashGiftType;
import com.evdatro.android.fullsdk.domain.value.GroupID;
import com.evdatro.android.fullsdk.domain.value.HostAppGroup;
import com.evdatro.android.fullsdk.domain.value.HostAppUser;
import com.evdatro.android.fullsdk.domain.value.UID;
import com.evdatro.android.lego.cashdesk.view.CashDeskActivity;
import com.evdatro.android.transfer.CashDeskUser;
import com.evdatro.android.transfer.SdkHost;
import com.evdatro.android.widget.view.GTextItem;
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
import org.robolectric.android.controller.ActivityController;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * A group cash gift through the host's calls: sendGroupCashGift opens the send page, which holds
 * each share to its limit, an equal-share gift is paid at the cash desk and the host gets its id
 * and type; openGroupCashGift lets each other member open one share, shows the gift's detail, and
 * tells one who opened it already, or came after the last share.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupCashGiftTest {
    /**
     * Every call in both tests uses this one group, so the gift that is sent and the gifts that
     * are opened refer to the same group.
     */
    private final HostAppGroup group = new HostAppGroup(GroupID.with("family"), 4);
    private State.User sender;

    @Before
    public void hostStarts() throws Exception {
        SdkHost.start();
        // The sender starts with AED 100.00, finished KYC and the password that the cash desk is
        // paid with below.
        sender = user("Sender");
        sender.balance = new BigDecimal("100.00");
        KycHandlers.kyc(sender.uid).status = "KYC_FINISH";
        IdentityHandlers.data().paymentPasswords.put(sender.uid, "135790");
        // This clears the double-tap guard, so the time of a tap from an earlier test cannot drop
        // the first tap here.
        CashDeskUser.forgetLastTap();
    }

    @After
    public void hostLogsOut() {
        // Logging out means the next test's login starts without this test's session.
        SdkHost.logout();
    }

    @Test
    public void aGiftIsOpenedShareByShareUntilItRunsOut() throws Exception {
        login(sender);
        List<SendGroupCashGiftResult> sent = new ArrayList<>();
        // The result arrives only after the cash desk pays, so it is collected into a list and
        // waited for further down.
        PBFullSDK.getInstance().sendGroupCashGift(RuntimeEnvironment.getApplication(), group, Carriage.with("{}"), sent::add);
        RedPkgSendActivity page = (RedPkgSendActivity) open(next());
        assertEquals("Identical amount", text(page, R.id.red_pkg_swap_type));
        ((GTextItem) page.findViewById(R.id.cashgift_red_quantity)).getEditText().setText("2");
        ((EditText) page.findViewById(R.id.cashgift_amount)).setText("401");
        // With 2 shares, 401 is refused: the confirm button stays disabled and the notice names
        // the limit of 200 a person.
        assertFalse(page.findViewById(R.id.red_pkg_send_confirm).isEnabled());
        assertEquals("Each person can't get more than AED 200", text(page, R.id.red_pkg_notify_tv));
        ((EditText) page.findViewById(R.id.cashgift_amount)).setText("30");
        // equal shares: the 30 becomes 15 each
        page.findViewById(R.id.red_pkg_swap_type).performClick();
        assertTrue(page.findViewById(R.id.red_pkg_send_confirm).isEnabled());
        CashDeskUser.pauseBeforeTapping();
        page.findViewById(R.id.red_pkg_send_confirm).performClick();
        CashDeskActivity desk = CashDeskUser.deskOpenedBy(page);
        // The desk charges the whole 30.00, whatever way it is split.
        assertEquals("30.00", CashDeskUser.amount(desk));
        CashDeskUser.pay(desk, "135790");
        waitFor(() -> !sent.isEmpty());
        assertTrue(sent.get(0).errorMessage(), sent.get(0).isSuccess());
        CashGiftID id = sent.get(0).cashGift().cashGiftID;
        assertEquals(CashGiftType.Mean, sent.get(0).cashGift().type);
        // Once the gift is paid, 100.00 - 30.00 leaves 70.00.
        assertEquals(new BigDecimal("70.00"), sender.balance);
        assertTrue(next().getComponent().getClassName().endsWith("CashDeskPayResultActivity"));

        State.User first = user("First");
        OpenGroupCashGiftResult got = openAs(first, id);
        // The share's amount string is parsed so that compareTo can test it against the balance,
        // since compareTo ignores scale (15 equals 15.00).
        BigDecimal share = new BigDecimal(got.receivedCashGift().amount.amount());
        assertEquals(0, share.compareTo(first.balance));
        RedPkgDetailActivity detail = (RedPkgDetailActivity) open(next());
        // The detail page shows the share with two decimals, so a share of 15 must read "AED
        // 15.00".
        waitFor(() -> text(detail, R.id.red_pkg_receive_amount).equals("AED " + share.setScale(2)));

        // A second open by the same member reports HasBeenReceived and goes straight to the detail
        // page.
        assertEquals(CashGiftReceiveStatus.HasBeenReceived, openAs(first, id).cashGiftReceiveStatus());
        assertTrue(next().getComponent().getClassName().endsWith("RedPkgDetailActivity"));

        State.User second = user("Second");
        openAs(second, id);
        assertTrue(next().getComponent().getClassName().endsWith("RedPkgDetailActivity"));
        // Two shares use up the 30.00, so whatever the split, first and second together hold all
        // of it.
        assertEquals(new BigDecimal("30.00"), first.balance.add(second.balance));

        State.User late = user("Late");
        // A member who comes after the last share finds the gift Finished, and their balance stays
        // at zero.
        assertEquals(CashGiftReceiveStatus.Finished, openAs(late, id).cashGiftReceiveStatus());
        assertEquals(0, late.balance.signum());
    }

    /** The host may name the sender after the screen of a gift already received has left and gone. */
    @Test
    public void theSendersPortraitArrivingAfterTheScreenIsGoneIsLeftUnloaded() {
        login(sender);
        List<ResultCallback<HostAppUser>> asked = new ArrayList<>();
        // This clears the host that setup gave the SDK, so that the init below, with its recording
        // getUserInfo, is the host in use.
        SdkHost.forgetHost();
        PBFullSDK.getInstance().init(RuntimeEnvironment.getApplication(), new SdkHost() {
            @Override
            public void getUserInfo(UID uid, ResultCallback<HostAppUser> userInfoGot) {
                asked.add(userInfoGot);
            }
        }, () -> { });
        // The bean says the gift was paid and already received, so the receive screen starts the
        // detail page as it is set up, which the next assertion checks.
        RedPkgCheckBean received = new RedPkgCheckBean();
        received.payerUid = sender.uid;
        received.redPkgStatus = "PAY_SUCCESS";
        received.isReceived = "true";
        ActivityController<RedPkgReceiveActivity> screen = Robolectric.buildActivity(RedPkgReceiveActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RedPkgReceiveActivity.class).putExtra("intent_red_pkg_check_bean", received)).setup();
        assertTrue(next().getComponent().getClassName().endsWith("RedPkgDetailActivity"));
        // The screen is destroyed before the lookup is answered, so the avatar arrives for a
        // screen that is gone; the test passes if onResult throws nothing.
        screen.destroy();
        // The last recorded callback is answered; if getUserInfo was never asked, get(-1) throws.
        asked.get(asked.size() - 1).onResult(HostAppUser.builder().uid(UID.with(sender.uid))
                .avatar(Avatar.withUri(Uri.parse("https://example.com/sender.png"))).build());
    }

    /** The member signs in, the host opens the gift for them, and they tap open while a share is left. */
    private OpenGroupCashGiftResult openAs(State.User member, CashGiftID id) {
        // Each member logs in before opening, so the open is made in that member's name.
        login(member);
        List<OpenGroupCashGiftResult> got = new ArrayList<>();
        PBFullSDK.getInstance().openGroupCashGift(RuntimeEnvironment.getApplication(), group, id, Carriage.with("{}"), got::add);
        // The wait ends at whichever comes first: the result callback, or a started screen such as
        // the receive page.
        waitFor(() -> !got.isEmpty() || shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        if (got.isEmpty()) {
            Intent intent = next();
            // Only the receive screen has an open button; any other screen's intent is taken and
            // left unopened, and its callback is then waited for.
            if (intent.getComponent().getClassName().equals(RedPkgReceiveActivity.class.getName())) {
                Activity receive = open(intent);
                View openButton = receive.findViewById(R.id.red_pkg_receive_open_tv);
                // When the button is hidden, no tap is made, and the wait below depends on the
                // callback arriving by itself.
                if (openButton.getVisibility() == View.VISIBLE) {
                    CashDeskUser.pauseBeforeTapping();
                    openButton.performClick();
                }
            }
            waitFor(() -> !got.isEmpty());
        }
        // Only the first result is returned; any later ones in the list are ignored.
        return got.get(0);
    }

    private static String text(Activity page, int id) {
        // The view is cast to TextView, so id must name a TextView on the page.
        return ((TextView) page.findViewById(id)).getText().toString();
    }
}
