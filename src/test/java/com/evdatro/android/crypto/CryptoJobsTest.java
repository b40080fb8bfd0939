package com.evdatro.android.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.evdatro.android.crypto.view.CryptoOrderHistoryAct;
import com.evdatro.android.crypto.view.CryptoTransferDetailActivity;
import com.evdatro.android.crypto.view.DepositActivity;
import com.evdatro.android.crypto.view.DepositDetailActivity;
import com.evdatro.android.crypto.view.widget.OrderDetailInfoView;
import com.evdatro.android.cryptocashier.view.CryptoCashierActivity;
import com.evdatro.android.cryptocashier.view.CryptoCashierResultActivity;
import com.evdatro.android.crypto.view.CryptoTransferMobileActivity;
import com.evdatro.android.crypto.view.R;
import com.evdatro.android.hundun.HundunSDK;
import com.evdatro.android.hundun.abs.PasswordEditText;
import com.evdatro.android.hundun.dto.ServerAuthToken;
import com.evdatro.android.hundun.dto.TenantUID;
import com.evdatro.android.hundun.dto.HundunAmount;
import com.evdatro.android.hundun.dto.crypto.cashier.CryptoCashierPaymentResultReq;
import com.evdatro.android.hundun.dto.crypto.transfer.TransferApplyParam;
import com.evdatro.android.hundun.dto.crypto.transfer.TransferPrepareResult;
import com.evdatro.android.hundun.dto.identify.IdentifyEventType;
import com.evdatro.android.hundun.dto.identify.IdentifyHint;
import com.evdatro.android.hundun.dto.identify.IdentifyMethod;
import com.evdatro.android.hundun.dto.identify.IdentifyResult;
import com.evdatro.android.monitor.domain.Monitor;
import com.evdatro.android.monitor.domain.value.CountlyAppKey;
import com.evdatro.android.network.CGSTestStart;
import com.evdatro.android.widget.dialog.base.DialogPlus;
import com.evdatro.lego.android.base.utils.Utils;
import com.evdatro.stub.backend.Backend;
import com.evdatro.stub.backend.CryptoHandlers;
import com.evdatro.stub.backend.IdentityHandlers;
import com.evdatro.stub.backend.State;
import com.lorvatix.mobile.sipedit.SipEditText;
import com.lorvatix.mobile.sipkeyboard.SipKeyboardController;
import com.lorvatix.mobile.sipedit.grid.GridSipEditText;
import com.lorvatix.mobile.sipkeyboard.SIPKeyboardType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The crypto jobs run through their screens against the stand-in backend: a transfer to a friend,
 * deposits, order history, and paying a merchant at the crypto cashier.
 */
@RunWith(RobolectricTestRunner.class)
public class CryptoJobsTest {
    private State.User user;

    @Before
    public void signIn() {
        CGSTestStart.start();
        Utils.init(RuntimeEnvironment.getApplication());
        Monitor.init(RuntimeEnvironment.getApplication(), CountlyAppKey.with("test"));
        user = newUser("Crypto User");
        assertTrue(HundunSDK.sessionApi.loginWithAuthToken(TenantUID.with(user.uid),
                new ServerAuthToken(Backend.state().issueAuthToken(user.uid))).isRight());
        IdentityHandlers.data().paymentPasswords.put(user.uid, "246810");
    }

    @Test
    public void coinsAreSentToAFriendAfterThePaymentPassword() throws Exception {
        CryptoHandlers.receiveDeposit(user.uid, "BTC", "BTC", new BigDecimal("0.005"));
        State.User friend = newUser("Omar Khalid");
        answerPasswordWith("246810");

        TransferPrepareResult info = HundunSDK.cryptoApi.coinsPrepareTransfer(friend.mobile).rightValue().unsafeGetValue();
        assertEquals(friend.uid, info.payeeMemberId);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CryptoTransferMobileActivity.class)
                .putExtra("info", info).putExtra("code", "BTC");
        CryptoTransferMobileActivity screen = Robolectric.buildActivity(CryptoTransferMobileActivity.class, intent).setup().get();
        View confirm = screen.findViewById(R.id.tv_confirm);
        ((EditText) screen.findViewById(R.id.et_withdraw_amount)).setText("0.002");
        waitFor(confirm::isEnabled);
        confirm.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View send = DialogPlus.class.cast(field(screen, "transferDialog")).getContentView().findViewById(R.id.btn_transfer_confirm);
        send.performClick();

        waitFor(() -> next(screen, CryptoTransferDetailActivity.class) != null);
        assertEquals(0, new BigDecimal("0.003").compareTo(CryptoHandlers.holding(user.uid, "BTC")));
        assertEquals(0, new BigDecimal("0.002").compareTo(CryptoHandlers.holding(friend.uid, "BTC")));
    }

    @Test
    public void theDepositScreenShowsTheAddressOfTheCoinAndADepositsDetail() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DepositActivity.class).putExtra("coin", "USDT");
        DepositActivity screen = Robolectric.buildActivity(DepositActivity.class, intent).setup().get();
        TextView address = screen.findViewById(R.id.tv_deposit_address);
        waitFor(() -> address.getText().length() > 0);
        String expected = HundunSDK.cryptoApi.coinsGetDepositWallet("ETH").rightValue().unsafeGetValue().address;
        assertEquals(expected, address.getText().toString());
        assertTrue(expected.matches("^0x[0-9a-fA-F]{40}$"));

        String id = CryptoHandlers.receiveDeposit(user.uid, "USDT", "ETH", new BigDecimal("150.5"));
        DepositDetailActivity detail = Robolectric.buildActivity(DepositDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DepositDetailActivity.class).putExtra("id", id)).setup().get();
        TextView amount = ((OrderDetailInfoView) detail.findViewById(R.id.crypto_deposit_amount)).getValue();
        waitFor(() -> amount.getText().toString().contains("150.5"));
        assertTrue(amount.getText().toString().contains("USDT"));
    }

    @Test
    public void theOrderHistoryListsTheUsersTransfers() throws Exception {
        CryptoHandlers.receiveDeposit(user.uid, "ETH", "ETH", new BigDecimal("1"));
        State.User friend = newUser("Lina Haddad");
        answerPasswordWith("246810");
        TransferApplyParam param = new TransferApplyParam();
        param.payeeMemberId = friend.uid;
        param.amount = HundunAmount.with(new BigDecimal("0.25"), "ETH");
        param.remark = "Dinner";
        IdentifyHint hint = HundunSDK.cryptoApi.coinsApplyTransfer(param).rightValue().unsafeGetValue().identifyHint;
        java.util.concurrent.atomic.AtomicReference<IdentifyResult> done = new java.util.concurrent.atomic.AtomicReference<>();
        HundunSDK.identifyApi.launch(IdentifyEventType.PAYMENT, hint, done::set);
        waitFor(() -> done.get() != null);
        assertTrue(HundunSDK.cryptoApi.coinsConfirmTransfer(hint.identifyTicket).isRight());

        CryptoOrderHistoryAct screen = Robolectric.buildActivity(CryptoOrderHistoryAct.class).setup().get();
        ((ViewPager) screen.findViewById(R.id.frag_container)).setCurrentItem(5);
        Fragment transfers = (Fragment) field(screen, "transferFragment");
        waitFor(() -> transfers.getView() != null);
        RecyclerView list = transfers.getView().findViewById(R.id.crypto_recycler_view);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
    }

    @Test
    public void aMerchantIsPaidAtTheCryptoCashierWithThePaymentPassword() throws Exception {
        CryptoHandlers.receiveDeposit(user.uid, "USDT", "TRX", new BigDecimal("40"));
        String token = CryptoHandlers.addCashierOrder("Corner Bakery", "Two croissants", "USDT", new BigDecimal("12.5"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CryptoCashierActivity.class).putExtra("token", token);
        CryptoCashierActivity screen = Robolectric.buildActivity(CryptoCashierActivity.class, intent).setup().get();
        GridSipEditText pin = screen.findViewById(R.id.et_dialog_crypto_cashier_input);
        waitFor(() -> pin.getVisibility() == View.VISIBLE && pin.isKeyboardShowing());
        assertEquals("Corner Bakery", ((TextView) screen.findViewById(R.id.tv_dialog_crypto_cashier_merchant_name)).getText().toString());
        type(pin, "246810");

        waitFor(() -> next(screen, CryptoCashierResultActivity.class) != null);
        assertEquals(0, new BigDecimal("27.5").compareTo(CryptoHandlers.holding(user.uid, "USDT")));
    }

    @Test
    public void aWrongPaymentPasswordLeavesTheCoinsWhereTheyAre() throws Exception {
        CryptoHandlers.receiveDeposit(user.uid, "USDT", "TRX", new BigDecimal("40"));
        String token = CryptoHandlers.addCashierOrder("Corner Bakery", "Bread", "USDT", new BigDecimal("5"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CryptoCashierActivity.class).putExtra("token", token);
        CryptoCashierActivity screen = Robolectric.buildActivity(CryptoCashierActivity.class, intent).setup().get();
        GridSipEditText pin = screen.findViewById(R.id.et_dialog_crypto_cashier_input);
        waitFor(() -> pin.getVisibility() == View.VISIBLE && pin.isKeyboardShowing());
        type(pin, "111111");

        TextView forget = screen.findViewById(R.id.tv_crypto_cashier_pwd_forget);
        waitFor(() -> forget.getVisibility() == View.VISIBLE);
        assertEquals(0, new BigDecimal("40").compareTo(CryptoHandlers.holding(user.uid, "USDT")));
        assertEquals("CREATED", HundunSDK.cryptoApi.getCashierPaymentResult(new CryptoCashierPaymentResultReq(token))
                .rightValue().unsafeGetValue().paymentOrder.paymentOrderStatus);
    }

    @Test
    public void aTransferOfMoreThanIsHeldIsRefused() {
        CryptoHandlers.receiveDeposit(user.uid, "BTC", "BTC", new BigDecimal("0.001"));
        State.User friend = newUser("Sami Nasser");
        TransferApplyParam param = new TransferApplyParam();
        param.payeeMemberId = friend.uid;
        param.amount = HundunAmount.with(new BigDecimal("0.002"), "BTC");
        assertTrue(HundunSDK.cryptoApi.coinsApplyTransfer(param).leftValue().unsafeGetValue().show().startsWith("You do not hold enough BTC."));
        assertTrue(HundunSDK.cryptoApi.coinsPrepareTransfer("+971500009999").isLeft());
        assertEquals(0, BigDecimal.ZERO.compareTo(CryptoHandlers.holding(friend.uid, "BTC")));
    }

    // ------------------------------------------------------------------------------------------

    /** Types digits on the secure keyboard of field. */
    private static void type(GridSipEditText field, String digits) throws Exception {
        SipKeyboardController keyboard = (SipKeyboardController) field(field, SipEditText.class, "controller");
        for (char c : digits.toCharArray()) {
            keyboard.onText(String.valueOf(c));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static State.User newUser(String name) {
        State st = Backend.state();
        synchronized (st) {
            return st.addUser("+971-55" + (2000000 + st.users.size()), name);
        }
    }

    /** Answers the identify flow's password step as the password screen does, with pin. */
    private static void answerPasswordWith(String pin) {
        HundunSDK.identifyApi.observer(method -> {
            if (method != IdentifyMethod.PASSWORD) {
                return;
            }
            try {
                PasswordEditText field = new PasswordEditText(typedPin(pin));
                IdentifyResult result = HundunSDK.identifyApi.verifyPaymentPWD(field,
                        HundunSDK.identifyApi.getCurrencyIdentifyHint().rightValue().unsafeGetValue().identifyTicket)
                        .rightValue().unsafeGetValue();
                HundunSDK.identifyApi.nextIdentify(result);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }, memo -> HundunSDK.identifyApi.memoResult(true));
    }

    /** A secure number pad field with the PIN typed on its keyboard. */
    private static GridSipEditText typedPin(String pin) throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GridSipEditText field = new GridSipEditText(activity);
        activity.setContentView(field);
        field.setEncryptState(true);
        field.setSipKeyboardType(SIPKeyboardType.NUMBER_KEYBOARD);
        field.setOutputValueType(1);
        field.setCipherType(1);
        field.showSecurityKeyboard();
        shadowOf(Looper.getMainLooper()).idle();
        SipKeyboardController keyboard = (SipKeyboardController) field(field, SipEditText.class, "controller");
        for (char c : pin.toCharArray()) {
            keyboard.onText(String.valueOf(c));
        }
        return field;
    }

    /** The activity of the given class that screen started last, or null. */
    private static Intent next(Activity screen, Class<?> type) {
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        if (started == null) {
            started = shadowOf(screen).peekNextStartedActivity();
        }
        return started != null && started.getComponent() != null && type.getName().equals(started.getComponent().getClassName())
                ? started : null;
    }

    private static Object field(Object target, String name) throws Exception {
        return field(target, target.getClass(), name);
    }

    private static Object field(Object target, Class<?> owner, String name) throws Exception {
        Field f = owner.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(target);
    }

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
                throw new AssertionError(e);
            }
        }
    }
}
