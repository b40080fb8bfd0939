package com.evdatro.android.transfer;

import static com.evdatro.android.guard.GuardIdentityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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
import com.evdatro.android.payment.view.PaymentApiImpl;
import com.evdatro.android.payment.transfer.api.TransferApi;
import com.evdatro.android.transfer.domain.entity.mobile.MobileTransferOrderDetail;
import com.evdatro.android.transfer.view.MobileTransferInputNumActivity;
import com.evdatro.android.transfer.view.MobileTransferReceiveDetailActivity;
import com.evdatro.android.transfer.view.TransferSelectActivity;
import com.evdatro.android.transfer.view.MobileTransferSubmitActivity;
import com.evdatro.android.transfer.view.R;
import com.evdatro.android.transfer.view.TransferApiImpl;
import com.evdatro.lego.android.base.utils.ApiUtils;
import com.evdatro.lego.android.base.utils.Utils;
import com.evdatro.stub.backend.Backend;
import com.evdatro.stub.backend.IdentityHandlers;
import com.evdatro.stub.backend.KycHandlers;
import com.evdatro.stub.backend.State;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigDecimal;

/**
 * Transfer to a mobile number: from the transfer page (the home page's route), the number is typed on the number page,
 * the amount on the submit page (which shows the owner as verified), the cash desk takes it from
 * the balance and the number's owner has it at once, and both pages list them among the recent
 * contacts after it; a user who has not finished KYC is stopped before any order.
 */
@RunWith(RobolectricTestRunner.class)
public class TransferToMobileTest {
    private State.User payer;
    private State.User owner;

    @Before
    public void users() throws Exception {
        CashDeskUser.forgetLastTap();
        CGSTestStart.start();
        Utils.init(RuntimeEnvironment.getApplication());
        Monitor.init(RuntimeEnvironment.getApplication(), CountlyAppKey.with("test"));
        State st = Backend.state();
        payer = st.addUser("+971-50" + (5000000 + st.users.size()), "Payer");
        payer.balance = new BigDecimal("120.00");
        owner = st.addUser("+971-50" + (5000000 + st.users.size()), "Number Owner");
        owner.balance = new BigDecimal("5.00");
        KycHandlers.kyc(owner.uid).status = "KYC_FINISH";
        IdentityHandlers.data().paymentPasswords.put(payer.uid, "135790");
        ApiUtils.register(KycApiImpl.class);
        ApiUtils.register(CashdeskApiImpl.class);
        ApiUtils.register(PaymentApiImpl.class);
        ApiUtils.register(TestHostApp.class);
        ApiUtils.register(TransferApiImpl.class);
        assertTrue(HundunSDK.sessionApi.loginWithAuthToken(TenantUID.with(payer.uid),
                new ServerAuthToken(st.issueAuthToken(payer.uid))).isRight());
    }

    /** Lets the screens close their dialogs while the test's windows are there. */
    @After
    public void settle() throws Exception {
        CashDeskUser.pauseBeforeTapping();
        CashDeskUser.forgetLastTap();
    }

    @Test
    public void theNumbersOwnerGetsTheMoneyPaidAtTheCashDesk() throws Exception {
        KycHandlers.kyc(payer.uid).status = "KYC_FINISH";
        MobileTransferSubmitActivity submit = submitPage();
        assertEquals(new BigDecimal("120.00"), payer.balance);

        CashDeskActivity desk = CashDeskUser.deskOpenedBy(submit);
        assertEquals("40.00", CashDeskUser.amount(desk));
        CashDeskUser.pay(desk, "135790");
        waitFor(submit::isFinishing);

        assertEquals(new BigDecimal("80.00"), payer.balance);
        assertEquals(new BigDecimal("45.00"), owner.balance);
    }

    @Test
    public void withoutKycTheTransferIsRefusedBeforeAnyOrder() {
        MobileTransferSubmitActivity submit = submitPage();

        waitFor(() -> CashDeskUser.dialogSays("Please verify your identity to continue."));
        assertNull(shadowOf(submit).peekNextStartedActivity());
        assertEquals(new BigDecimal("120.00"), payer.balance);
        assertEquals(new BigDecimal("5.00"), owner.balance);
    }

    @Test
    public void afterATransferTheTransferPagesShowTheRecentContact() throws Exception {
        KycHandlers.kyc(payer.uid).status = "KYC_FINISH";
        MobileTransferSubmitActivity submit = submitPage();
        CashDeskUser.pay(CashDeskUser.deskOpenedBy(submit), "135790");
        waitFor(submit::isFinishing);

        TransferSelectActivity select = selectPage();
        assertEquals("Number Owner", firstName(select.findViewById(R.id.recycler)));
        assertEquals("Number Owner", firstName(numberPage(select).findViewById(R.id.rv_recent)));
    }

    @Test
    public void theAmountTypedStaysAnAmountOfAtMostTwoDecimalsUpToTheMaximum() {
        EditText amount = amountPage().findViewById(R.id.et_amount_input);

        // a lone point, left by deleting the 0 before it
        amount.setText("0.");
        amount.getText().delete(0, 1);
        assertEquals("0.", amount.getText().toString());

        // a third decimal, typed right after the point
        amount.setText("12.34");
        amount.getText().insert(3, "5");
        assertEquals("12.34", amount.getText().toString());

        amount.setText("10000");
        assertEquals("10000", amount.getText().toString());
    }

    /** A transfer refunded to its sender says so on the number owner's receive detail page. */
    @Test
    public void theReceiveDetailPageSaysARefundedTransferWentBackToTheSender() {
        MobileTransferReceiveDetailActivity page = Robolectric.buildActivity(MobileTransferReceiveDetailActivity.class,
                new Intent().putExtra("order_no", "M1")).setup().get();
        page.onQueryDetail(new Gson().fromJson("{\"orderStatus\":\"TRADE_REFUND\",\"payerMobile\":\"" + payer.mobile
                + "\",\"tradeAmount\":{\"amount\":\"40.00\",\"currencyCode\":\"AED\"}}", MobileTransferOrderDetail.class));
        assertEquals("Refunded to the sender", text(page, R.id.transfer_receive_status_text));
    }

    /** The name on the first row of a list of recent contacts, once it shows. */
    private static String firstName(RecyclerView recent) {
        waitFor(() -> recent.getChildCount() > 0);
        return ((TextView) recent.getChildAt(0).findViewById(R.id.name)).getText().toString();
    }

    /** The transfer page, as the home page's "Transfer" opens it. */
    private static TransferSelectActivity selectPage() {
        Activity host = Robolectric.setupActivity(Activity.class);
        EventDistribution.register("transfer", TransferApi.class);
        CapCtrl.processData("route://native/transfer/select");
        return Robolectric.buildActivity(TransferSelectActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    /** The number page that the transfer page's "Mobile number" opens. */
    private static MobileTransferInputNumActivity numberPage(TransferSelectActivity select) {
        select.findViewById(R.id.mobile_transfer).performClick();
        return Robolectric.buildActivity(MobileTransferInputNumActivity.class,
                shadowOf(select).getNextStartedActivity()).setup().get();
    }

    /** From the transfer page the home page's "Transfer" opens, types the owner's number and AED 40, and confirms; the submit page. */
    private MobileTransferSubmitActivity submitPage() {
        MobileTransferSubmitActivity submit = amountPage();
        ((EditText) submit.findViewById(R.id.et_amount_input)).setText("40");
        assertTrue(submit.findViewById(R.id.tv_confirm).isEnabled());
        CashDeskUser.pauseBeforeTapping();
        submit.findViewById(R.id.tv_confirm).performClick();
        return submit;
    }

    /** From the transfer page the home page's "Transfer" opens, types the owner's number; the submit page, showing the balance. */
    private MobileTransferSubmitActivity amountPage() {
        MobileTransferInputNumActivity number = numberPage(selectPage());
        assertFalse(number.findViewById(R.id.tv_next).isEnabled());
        ((EditText) number.findViewById(R.id.et_input)).setText(owner.mobile.substring(5));
        assertTrue(number.findViewById(R.id.tv_next).isEnabled());
        number.findViewById(R.id.tv_next).performClick();
        waitFor(() -> shadowOf(number).peekNextStartedActivity() != null);
        Intent intent = shadowOf(number).getNextStartedActivity();
        MobileTransferSubmitActivity submit = Robolectric.buildActivity(MobileTransferSubmitActivity.class, intent).setup().get();
        waitFor(() -> !text(submit, R.id.transfer_balance_tv).isEmpty());
        assertEquals(View.GONE, submit.findViewById(R.id.nick_name3).getVisibility());
        return submit;
    }

    private static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }
}
