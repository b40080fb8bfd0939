package com.evdatro.android.splitbill;

import static com.evdatro.android.guard.GuardIdentityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evdatro.android.contact.ContactPickerTest;
import com.evdatro.android.contact.view.ContactsActivity;
import com.evdatro.android.fullsdk.PBFullSDK;
import com.evdatro.android.hundun.HundunSDK;
import com.evdatro.android.hundun.dto.ServerAuthToken;
import com.evdatro.android.hundun.dto.TenantUID;
import com.evdatro.android.lego.cashdesk.view.CashDeskActivity;
import com.evdatro.android.monitor.domain.Monitor;
import com.evdatro.android.monitor.domain.value.CountlyAppKey;
import com.evdatro.android.network.CGSTestStart;
import com.evdatro.android.splitbill.view.R;
import com.evdatro.android.splitbill.view.SplitBillCollectActivity;
import com.evdatro.android.splitbill.view.SplitBillHomeActivity;
import com.evdatro.android.transfer.CashDeskUser;
import com.evdatro.android.transfer.SdkHost;
import com.evdatro.example.host.ExampleHostActivity;
import com.evdatro.example.host.StartExampleHost;
import com.evdatro.lego.android.base.utils.Utils;
import com.evdatro.stub.backend.Backend;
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
import org.robolectric.annotation.Config;

import java.math.BigDecimal;

/**
 * Split a bill: in the host app, the creator opens the split bill's route and splits AED 90 three
 * ways with herself (the bill carries the name the host knows her by), sends the bill to a friend
 * picked from the phone's contacts and shares its link; the friend's host hands the link to the SDK
 * and she pays her share at the cash desk, and the bill shows it paid; a bill sent to all its people
 * can't be sent to more.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartExampleHost.DeviceApp.class)
public class SplitBillTest {
    private static final String FRIEND_MOBILE = "+971-501234567";   // Amal in the phone book
    private State.User creator;
    private State.User friend;

    @Before
    public void users() throws Exception {
        CashDeskUser.forgetLastTap();
        CGSTestStart.start();
        Utils.init(RuntimeEnvironment.getApplication());
        Monitor.init(RuntimeEnvironment.getApplication(), CountlyAppKey.with("test"));
        State st = Backend.state();
        creator = st.addUser("+971-50" + (7000000 + st.users.size()), "Creator");
        friend = st.userByMobile(FRIEND_MOBILE) != null ? st.userByMobile(FRIEND_MOBILE) : st.addUser(FRIEND_MOBILE, "Amal");
        friend.balance = new BigDecimal("100.00");
        KycHandlers.kyc(creator.uid).status = "KYC_FINISH";
        IdentityHandlers.data().paymentPasswords.put(friend.uid, "246810");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        Robolectric.setupContentProvider(ContactPickerTest.PhoneBook.class, ContactsContract.AUTHORITY);
        Robolectric.buildActivity(ExampleHostActivity.class, StartExampleHost.hostStart(creator, friend)).setup();
        SdkHost.open(SdkHost.next());
    }

    @After
    public void settle() throws Exception {
        CashDeskUser.pauseBeforeTapping();
        CashDeskUser.forgetLastTap();
    }

    @Test
    public void aFriendPicksUpHerShareAndPaysIt() throws Exception {
        ActivityController<SplitBillCollectActivity> page = created("90", "3", "Dinner");
        SplitBillCollectActivity collect = page.get();
        waitFor(() -> "AED60.00 should be collected-Dinner".equals(text(collect, R.id.split_bill_title_2)));
        assertEquals("30.00AED/Person", text(collect, R.id.split_bill_title_1));

        // Sent to Amal, picked from the phone's contacts.
        sendToFirstContact(collect);

        // The bill's link, shared to the chat, and opened by Amal.
        CashDeskUser.pauseBeforeTapping();
        collect.findViewById(R.id.send_to_link).performClick();
        Intent chooser = shadowOf(collect).getNextStartedActivity();
        String shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(shared, shared.startsWith("Creator asks you to pay AED 30.00 for Dinner: "));
        signIn(friend);
        PBFullSDK.getInstance().processConcernedData(shared.substring(shared.indexOf("route://")));
        CashDeskActivity desk = (CashDeskActivity) SdkHost.open(SdkHost.next());
        waitFor(() -> !CashDeskUser.amount(desk).isEmpty());
        assertEquals("30.00", CashDeskUser.amount(desk));
        CashDeskUser.pay(desk, "246810");
        waitFor(() -> friend.balance.compareTo(new BigDecimal("70.00")) == 0);
        assertEquals(new BigDecimal("30.00"), creator.balance);

        // Back on the bill: Amal has paid.
        signIn(creator);
        page.pause().resume();
        waitFor(() -> "1 people paid AED 30.00".equals(text(collect, R.id.members_title)));
    }

    @Test
    public void aBillSentToAllItsPeopleTakesNoMore() {
        SplitBillCollectActivity collect = created("40", "2", "Taxi").get();
        waitFor(() -> "AED20.00 should be collected-Taxi".equals(text(collect, R.id.split_bill_title_2)));
        assertTrue(collect.findViewById(R.id.send_to_friends).isEnabled());

        sendToFirstContact(collect);
        assertFalse(collect.findViewById(R.id.send_to_friends).isEnabled());
    }

    /** Sends the bill to the first of the phone's contacts (Amal), picked on the contact list. */
    private static void sendToFirstContact(SplitBillCollectActivity collect) {
        collect.findViewById(R.id.send_to_friends).performClick();
        ContactsActivity contacts = Robolectric.buildActivity(ContactsActivity.class,
                shadowOf(collect).getNextStartedActivity()).setup().get();
        ListView list = contacts.findViewById(com.evdatro.android.fullsdk.R.id.list_contacts);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        list.performItemClick(null, 0, 0);
        waitFor(() -> collect.findViewById(R.id.empty).getVisibility() == View.GONE);
    }

    /** The split bill's route, handed to the SDK by the host; its page filled in and confirmed; the collect screen it opens. */
    private ActivityController<SplitBillCollectActivity> created(String amount, String people, String remark) {
        PBFullSDK.getInstance().processConcernedData("route://native/splitbill/createSplitBill");
        SplitBillHomeActivity home = (SplitBillHomeActivity) SdkHost.open(SdkHost.next());
        ((EditText) home.findViewById(R.id.split_bill_input_amount)).setText(amount);
        ((EditText) home.findViewById(R.id.split_bill_input_members)).setText(people);
        ((CheckBox) home.findViewById(R.id.include_myself_checkbox)).setChecked(true);
        ((EditText) home.findViewById(R.id.split_bill_input_order_description)).setText(remark);
        assertTrue(home.findViewById(R.id.btn_next).isEnabled());
        home.findViewById(R.id.btn_next).performClick();
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(SplitBillCollectActivity.class, shadowOf(home).getNextStartedActivity()).setup();
    }

    private void signIn(State.User user) {
        State st = Backend.state();
        assertTrue(HundunSDK.sessionApi.loginWithAuthToken(TenantUID.with(user.uid),
                new ServerAuthToken(st.issueAuthToken(user.uid))).isRight());
    }

    private static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }
}
