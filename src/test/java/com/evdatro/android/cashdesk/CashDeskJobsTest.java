package com.evdatro.android.cashdesk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdatro.android.guard.GuardIdentityTest;
import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.hundun.HundunSDK;
import com.evdatro.android.hundun.dto.ServerAuthToken;
import com.evdatro.android.hundun.dto.TenantUID;
import com.evdatro.android.lego.cashdesk.view.CashDeskActivity;
import com.evdatro.android.lego.cashdesk.view.CashdeskApiImpl;
import com.evdatro.android.lego.cashdesk.view.R;
import com.evdatro.android.monitor.domain.Monitor;
import com.evdatro.android.monitor.domain.value.CountlyAppKey;
import com.evdatro.android.network.CGSTestStart;
import com.evdatro.android.widget.dialog.LoadingDialog;
import com.lorvatix.mobile.sipedit.grid.GridSipEditText;
import com.evdatro.cashdesk.api.CashDeskBootConfig;
import com.evdatro.cashdesk.api.PayResultWrap;
import com.evdatro.cashdesk.api.PaymentResultCallback;
import com.evdatro.android.payment.view.PaymentApiImpl;
import com.evdatro.lego.android.base.utils.ApiUtils;
import com.evdatro.lego.android.base.utils.Utils;
import com.evdatro.stub.backend.Backend;
import com.evdatro.stub.backend.IdentityHandlers;
import com.evdatro.stub.backend.State;
import com.evdatro.stub.backend.WalletHandlers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The cash desk as the SDK's openCashDesk starts it (CashdeskApi.startCashdesk with the order's
 * token): the order is shown, the payment password typed on the desk pays it, and the caller
 * hears the result; with too little balance the caller hears that instead.
 */
@RunWith(RobolectricTestRunner.class)
public class CashDeskJobsTest {
    private State.User user;
    private final List<PayResultWrap> results = new ArrayList<>();
    private final List<HundunError> notEnough = new ArrayList<>();

    @Before
    public void signedInPayer() throws Exception {
        forgetTheLoadingDialog();
        CGSTestStart.start();
        Utils.init(RuntimeEnvironment.getApplication());
        Monitor.init(RuntimeEnvironment.getApplication(), CountlyAppKey.with("test"));
        // The module services the desk reaches, registered as ApiUtilsInit registers them.
        ApiUtils.register(CashdeskApiImpl.class);
        ApiUtils.register(PaymentApiImpl.class);
        State st = Backend.state();
        user = st.addUser("+971-55" + (3000000 + st.users.size()), "Desk Payer");
        user.balance = new BigDecimal("100.00");
        IdentityHandlers.data().paymentPasswords.put(user.uid, "135790");
        assertTrue(HundunSDK.sessionApi.loginWithAuthToken(TenantUID.with(user.uid),
                new ServerAuthToken(st.issueAuthToken(user.uid))).isRight());
    }

    @After
    public void forgetTheLoadingDialogLeftShowing() throws Exception {
        forgetTheLoadingDialog();
    }

    @Test
    public void anOrderPaidWithTheBalanceLeavesTheBalanceLowerAndReportsSuccess() throws Exception {
        WalletHandlers.Order order = WalletHandlers.createMerchantOrder("Corner Cafe", new BigDecimal("25.50"), "AED", "Coffee");
        CashDeskActivity desk = open(order);

        assertEquals("25.50", text(desk, R.id.tv_pay_amount));
        typePassword(desk, "135790");
        waitFor(() -> !results.isEmpty());

        assertEquals("SUCCESS", results.get(0).paymentStatus.code);
        assertEquals(new BigDecimal("74.50"), user.balance);
        assertEquals("SUCCESS", order.status);
    }

    @Test
    public void tooLittleBalanceIsReportedAndNothingIsTaken() throws Exception {
        WalletHandlers.Order order = WalletHandlers.createMerchantOrder("Gadget Store", new BigDecimal("250.00"), "AED", "Headphones");
        CashDeskActivity desk = open(order);

        typePassword(desk, "135790");
        waitFor(() -> !notEnough.isEmpty());

        assertEquals(WalletHandlers.CODE_INSUFFICIENT_BALANCE, notEnough.get(0).code.getOrElse(""));
        assertEquals(new BigDecimal("100.00"), user.balance);
        assertEquals("INIT", order.status);
        assertTrue(results.isEmpty());
    }

    @Test
    public void anOrderPaidWithABoundCardLeavesTheBalanceAlone() throws Exception {
        WalletHandlers.Card card = WalletHandlers.addCard(user.uid, "4111 1111 1111 1111", "DESK PAYER", "12/39");
        WalletHandlers.Order order = WalletHandlers.createMerchantOrder("Gadget Store", new BigDecimal("250.00"), "AED", "Headphones");
        CashDeskActivity desk = open(order);

        desk.findViewById(R.id.rl_payment_method).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView methods = desk.findViewById(R.id.rv_paymethod);
        methods.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        methods.layout(0, 0, 1080, methods.getMeasuredHeight());
        View cardRow = null;
        for (int i = 0; i < methods.getChildCount(); i++) {
            TextView title = methods.getChildAt(i).findViewById(R.id.tv_method_main_title);
            if (title != null && title.getText().toString().endsWith(card.masked())) {
                cardRow = methods.getChildAt(i);
            }
        }
        assertNotNull(cardRow);
        cardRow.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        typePassword(desk, "135790");
        waitFor(() -> !results.isEmpty());

        assertEquals("SUCCESS", results.get(0).paymentStatus.code);
        assertEquals("CARD_" + card.cardId, order.methodShortNo);
        assertEquals(new BigDecimal("100.00"), user.balance);
        assertTrue(notEnough.isEmpty());
    }

    /** The desk of an order, as openCashDesk starts it, once it shows the order. */
    private CashDeskActivity open(WalletHandlers.Order order) {
        Activity host = Robolectric.setupActivity(Activity.class);
        CashDeskBootConfig config = new CashDeskBootConfig.Builder().setToke(order.token).setNeedShowPayee(true).build();
        new CashdeskApiImpl().startCashdesk(host, config, new PaymentResultCallback() {
            @Override
            public void gotoPaymentResultView(Context context, PayResultWrap payResultWrap) {
                results.add(payResultWrap);
            }

            @Override
            public void onCancel() {
            }
        }, notEnough::add);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertNotNull(intent);
        CashDeskActivity desk = Robolectric.buildActivity(CashDeskActivity.class, intent).setup().get();
        waitFor(() -> !text(desk, R.id.tv_pay_amount).isEmpty());
        return desk;
    }

    /** Taps the desk's password field and types the password on its secure keyboard. */
    public static void typePassword(CashDeskActivity desk, String password) throws Exception {
        GridSipEditText field = desk.findViewById(R.id.et_cashdesk_auth);
        long t = SystemClock.uptimeMillis();
        field.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        field.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
        GuardIdentityTest.typeOnSecureKeyboard(field, password);
    }

    private static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /**
     * The loading dialog is kept in a static while it shows; one a screen leaves showing at the
     * end of a test belongs to that test's windows, so the next test must not close it.
     */
    public static void forgetTheLoadingDialog() throws Exception {
        Field shown = LoadingDialog.class.getDeclaredField("loadingDialog");
        shown.setAccessible(true);
        shown.set(null, null);
    }

    public static void waitFor(BooleanSupplier condition) {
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
