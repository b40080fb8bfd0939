package com.evdatro.android.cashdesk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdatro.android.fullsdk.PBFullSDK;
import com.evdatro.android.fullsdk.callback.result.OpenCashDeskResult;
import com.evdatro.android.fullsdk.domain.value.OpenCashDeskConfig;
import com.evdatro.android.guard.GuardIdentityTest;
import com.evdatro.android.guard.view.GuardLaunchActivity;
import com.evdatro.android.guard.view.GuardModule;
import com.evdatro.android.rskidf.activity.PwdActivity;
import com.evdatro.android.rskidf.launcher.IdentifyLister;
import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.hundun.HundunSDK;
import com.evdatro.android.hundun.dto.ServerAuthToken;
import com.evdatro.android.hundun.dto.TenantUID;
import com.evdatro.android.lego.cashdesk.view.BindCardActivity;
import com.evdatro.android.lego.cashdesk.view.CashDeskActivity;
import com.evdatro.android.lego.cashdesk.view.CashDeskPayResultActivity;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The cash desk as the SDK's openCashDesk opens it for an order's link: the order is shown, the
 * payment password typed on the desk pays it, the caller hears the result and the result page
 * shows it; with too little balance the desk offers the methods again and the bound card picked
 * there pays once the password is given again; a card bound from the desk's "add a card" row pays
 * the order. A caller that takes the
 * too-little-balance case itself (startCashdesk with its callback) hears it instead.
 */
@RunWith(RobolectricTestRunner.class)
public class CashDeskJobsTest {
    private State.User user;
    private final List<PayResultWrap> results = new ArrayList<>();
    private final List<HundunError> notEnough = new ArrayList<>();
    private final List<OpenCashDeskResult> sdkResults = new ArrayList<>();
    private final List<ActivityController<CashDeskActivity>> desks = new ArrayList<>();

    @Before
    public void signedInPayer() throws Exception {
        forgetTheLoadingDialog();
        // the tap filter's last tap may come from an earlier test's clock
        com.evdatro.android.transfer.CashDeskUser.forgetLastTap();
        CGSTestStart.start();
        Utils.init(RuntimeEnvironment.getApplication());
        Monitor.init(RuntimeEnvironment.getApplication(), CountlyAppKey.with("test"));
        // The module services the desk reaches, registered as ApiUtilsInit registers them.
        ApiUtils.register(CashdeskApiImpl.class);
        ApiUtils.register(PaymentApiImpl.class);
        GuardModule.init(RuntimeEnvironment.getApplication());
        IdentifyLister.init();
        State st = Backend.state();
        user = st.addUser("+971-55" + (3000000 + st.users.size()), "Desk Payer");
        user.balance = new BigDecimal("100.00");
        IdentityHandlers.data().paymentPasswords.put(user.uid, "135790");
        assertTrue(HundunSDK.sessionApi.loginWithAuthToken(TenantUID.with(user.uid),
                new ServerAuthToken(st.issueAuthToken(user.uid))).isRight());
    }

    /** A desk is closed before the next opens (its callbacks are the desk's statics). */
    @After
    public void closeTheDesks() throws Exception {
        for (ActivityController<CashDeskActivity> desk : desks) {
            desk.pause().stop().destroy();
        }
        forgetTheLoadingDialog();
    }

    @Test
    public void anOrderTheSdkOpensIsPaidWithTheBalanceAndItsResultPageShows() throws Exception {
        WalletHandlers.Order order = WalletHandlers.createMerchantOrder("Corner Cafe", new BigDecimal("25.50"), "AED", "Coffee");
        CashDeskActivity desk = openedBySdk(order);

        assertEquals("25.50", text(desk, R.id.tv_pay_amount));
        typePassword(desk, "135790");
        waitFor(() -> !sdkResults.isEmpty());

        assertTrue(sdkResults.get(0).isSuccess());
        assertEquals("SUCCESS", sdkResults.get(0).payResultWrap().paymentStatus.code);
        assertEquals(new BigDecimal("74.50"), user.balance);
        assertEquals("SUCCESS", order.status);
        // the result page the SDK opens polls the payment's result and stays up showing it
        waitFor(() -> shadowOf(desk).peekNextStartedActivity() != null);
        Intent result = shadowOf(desk).getNextStartedActivity();
        assertEquals(CashDeskPayResultActivity.class.getName(), result.getComponent().getClassName());
        CashDeskPayResultActivity page = Robolectric.buildActivity(CashDeskPayResultActivity.class, result).setup().get();
        waitFor(() -> text(page, R.id.tv_payresult).equals("Paid successfully"));
        assertFalse(page.isFinishing());
        // its labels, which no language package fills here, show the layout's own texts
        assertEquals(Arrays.asList("Payment result", "Order amount", "Payment method"), Arrays.asList(
                text(page, R.id.tv_result_title), text(page, R.id.tv_order_amount_desc), text(page, R.id.tv_pay_method_desc)));
        // "Payment method" is read with the method's name, in one row
        assertEquals(Arrays.asList("Payment method", "Balance"), texts((View) page.findViewById(R.id.tv_pay_method_desc).getParent()));
    }

    @Test
    public void withTooLittleBalanceTheDeskOffersTheMethodsAgainAndThePickedCardPays() throws Exception {
        WalletHandlers.Card card = WalletHandlers.addCard(user.uid, "4111 1111 1111 1111", "DESK PAYER", "12/39");
        WalletHandlers.Order order = WalletHandlers.createMerchantOrder("Gadget Store", new BigDecimal("250.00"), "AED", "Headphones");
        CashDeskActivity desk = openedBySdk(order);

        typePassword(desk, "135790");
        waitFor(() -> desk.findViewById(R.id.ll_payment_method_list).getVisibility() == View.VISIBLE);
        assertEquals(new BigDecimal("100.00"), user.balance);
        assertTrue(sdkResults.isEmpty());

        View cardRow = methodRow(desk, card.masked());
        assertNotNull(cardRow);
        // Picking the card brings the order back with the card; its password pays.
        Object shown = desk.mPaymentOrderDetail;
        cardRow.performClick();
        waitFor(() -> desk.mPaymentOrderDetail != shown);
        typePassword(desk, "135790");
        waitFor(() -> !sdkResults.isEmpty());

        assertEquals("SUCCESS", sdkResults.get(0).payResultWrap().paymentStatus.code);
        assertEquals("VISA Debit Card(1111)", sdkResults.get(0).payResultWrap().payMethodText);
        assertEquals("CARD_" + card.cardId, order.methodShortNo);
        assertEquals(new BigDecimal("100.00"), user.balance);
    }

    @Test
    public void aCardBoundFromTheDeskPaysTheOrder() throws Exception {
        WalletHandlers.Order order = WalletHandlers.createMerchantOrder("Gadget Store", new BigDecimal("250.00"), "AED", "Headphones");
        CashDeskActivity desk = openedBySdk(order);

        desk.findViewById(R.id.rl_payment_method).performClick();
        View addCard = methodRow(desk, "Add a new card");
        assertNotNull(addCard);
        addCard.performClick();
        waitFor(() -> shadowOf(desk).peekNextStartedActivity() != null);
        BindCardActivity form = Robolectric.buildActivity(BindCardActivity.class, shadowOf(desk).getNextStartedActivity()).setup().get();
        ((EditText) form.findViewById(R.id.et_card_num)).setText("5555555555554444");
        ((EditText) form.findViewById(R.id.et_expired_date)).setText("12/39");
        ((EditText) form.findViewById(R.id.et_cvv)).setText("123");
        ((EditText) form.findViewById(R.id.et_card_holder_name)).setText("DESK PAYER");
        ((CheckBox) form.findViewById(R.id.cb_terms)).setChecked(true);
        form.findViewById(R.id.tv_confirm_bind).performClick();
        // the card is bound, the form closes, and the desk pays the order with the card
        waitFor(form::isFinishing);
        passwordWhenAsked(desk);

        assertEquals("SUCCESS", sdkResults.get(0).payResultWrap().paymentStatus.code);
        WalletHandlers.Card card = WalletHandlers.data().cards.values().stream().filter(c -> c.uid.equals(user.uid)).findFirst().get();
        assertEquals("5555555555554444", card.cardNo);
        assertEquals("CARD_" + card.cardId, order.methodShortNo);
        assertEquals(new BigDecimal("100.00"), user.balance);
    }

    @Test
    public void aCallerThatTakesTooLittleBalanceItselfHearsItAndNothingIsTaken() throws Exception {
        WalletHandlers.Order order = WalletHandlers.createMerchantOrder("Gadget Store", new BigDecimal("250.00"), "AED", "Headphones");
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
        CashDeskActivity desk = shown(shadowOf(host).getNextStartedActivity());

        typePassword(desk, "135790");
        waitFor(() -> !notEnough.isEmpty());

        assertEquals(WalletHandlers.CODE_INSUFFICIENT_BALANCE, notEnough.get(0).code.getOrElse(""));
        assertTrue(desk.isFinishing());
        assertEquals(new BigDecimal("100.00"), user.balance);
        assertEquals("INIT", order.status);
        assertTrue(results.isEmpty());
    }

    /**
     * Once the desk pays with a card: when it holds a fresh ticket it asks for the payment password
     * again, on the identify screen; then the caller hears the result.
     */
    private void passwordWhenAsked(CashDeskActivity desk) throws Exception {
        waitFor(() -> shadowOf(desk).peekNextStartedActivity() != null || !sdkResults.isEmpty());
        Intent askPassword = shadowOf(desk).getNextStartedActivity();
        if (askPassword != null) {
            assertEquals(PwdActivity.class.getName(), askPassword.getComponent().getClassName());
            Robolectric.buildActivity(PwdActivity.class, askPassword).setup();
            waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                    && ShadowDialog.getLatestDialog().findViewById(com.evdatro.android.rskidf.view.R.id.et_identify_pswd) != null);
            GuardIdentityTest.typeOnSecureKeyboard(ShadowDialog.getLatestDialog().findViewById(com.evdatro.android.rskidf.view.R.id.et_identify_pswd), "135790");
        }
        waitFor(() -> !sdkResults.isEmpty());
    }

    /** The desk PBFullSDK.openCashDesk opens for the order's link, once it shows the order. */
    private CashDeskActivity openedBySdk(WalletHandlers.Order order) {
        Activity host = Robolectric.setupActivity(Activity.class);
        OpenCashDeskConfig config = OpenCashDeskConfig.builder().url(WalletHandlers.cashierUrl(order))
                .openResultPage(true).showPaymentLoading(true).build();
        PBFullSDK.getInstance().openCashDesk(host, config, sdkResults::add);
        waitFor(() -> shadowOf(host).peekNextStartedActivity() != null || !sdkResults.isEmpty());
        assertTrue(sdkResults.isEmpty() ? "" : sdkResults.get(0).errorMessage(), sdkResults.isEmpty());
        Intent next = shadowOf(host).getNextStartedActivity();
        if (GuardLaunchActivity.class.getName().equals(next.getComponent().getClassName())) {
            // The guard screen checks the feature first and lets it pass.
            Robolectric.buildActivity(GuardLaunchActivity.class, next).setup();
            waitFor(() -> shadowOf(host).peekNextStartedActivity() != null || !sdkResults.isEmpty());
            next = shadowOf(host).getNextStartedActivity();
        }
        return shown(next);
    }

    private CashDeskActivity shown(Intent intent) {
        assertNotNull(intent);
        assertEquals(CashDeskActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<CashDeskActivity> controller = Robolectric.buildActivity(CashDeskActivity.class, intent).setup();
        desks.add(controller);
        CashDeskActivity desk = controller.get();
        waitFor(() -> !text(desk, R.id.tv_pay_amount).isEmpty());
        return desk;
    }

    /** The row of the desk's method list whose title ends with the given text, once laid out. */
    private static View methodRow(CashDeskActivity desk, String endsWith) {
        RecyclerView methods = desk.findViewById(R.id.rv_paymethod);
        methods.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        methods.layout(0, 0, 1080, methods.getMeasuredHeight());
        for (int i = 0; i < methods.getChildCount(); i++) {
            TextView title = methods.getChildAt(i).findViewById(R.id.tv_method_main_title);
            if (title != null && title.getText().toString().endsWith(endsWith)) {
                return methods.getChildAt(i);
            }
        }
        return null;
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

    /** The texts a view shows, in reading order. */
    private static List<String> texts(View view) {
        List<String> shown = new ArrayList<>();
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            shown.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            shown.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return shown;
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
