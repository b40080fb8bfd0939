/*
 * Runs the crypto module's jobs under Robolectric against the backend State and CryptoHandlers.
 * These are transfers to friends, buying and selling bitcoin, withdrawals, deposits, order
 * history, the wallet, the policy dialog and the crypto cashier. Setup starts the network layer,
 * signs a new user in through HundunSDK with a token issued by the backend, and registers their
 * payment password. answerPasswordWith then answers the password step of each identify flow, so
 * screens that ask for the password carry on by themselves. The helpers poll with waitFor, read
 * private fields by reflection, and take started intents from the shadows of the application and
 * the screen.
 */
package com.evdatro.android.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.evdatro.android.PolicyManager;
import com.evdatro.android.crypto.view.CryptoHomeActivity;
import com.evdatro.android.crypto.view.CryptoOrderHistoryAct;
import com.evdatro.android.crypto.view.CryptoWalletActivity;
import com.evdatro.android.crypto.presenter.WithdrawSubmitPresenter;
import com.evdatro.android.crypto.view.PurchaseOrderPreviewActivity;
import com.evdatro.android.crypto.view.TradeCryptoActivity;
import com.evdatro.android.crypto.view.TradeCryptoResultActivity;
import com.evdatro.android.crypto.view.utils.BigDecimalUtils;
import com.evdatro.android.crypto.view.widget.optional.CryptoTradeView;
import com.evdatro.android.hundun.dto.crypto.CreateQuotationRequest;
import com.evdatro.android.hundun.dto.crypto.CreateQuotationResp;
import com.evdatro.android.hundun.dto.crypto.CryptoDirection;
import com.evdatro.android.crypto.view.CryptoTransferDetailActivity;
import com.evdatro.android.crypto.view.DepositActivity;
import com.evdatro.android.crypto.view.DepositDetailActivity;
import com.evdatro.android.crypto.view.widget.OrderDetailInfoView;
import com.evdatro.android.cryptocashier.view.CryptoCashierActivity;
import com.evdatro.android.cryptocashier.view.CryptoCashierResultActivity;
import com.evdatro.android.crypto.view.CryptoTransferActivity;
import com.evdatro.android.crypto.view.CryptoTransferMobileActivity;
import com.evdatro.android.crypto.view.R;
import com.evdatro.android.fullsdk.PBFullSDK;
import com.evdatro.android.fullsdk.callback.HostAppFeatures;
import com.evdatro.android.fullsdk.callback.ResultCallback;
import com.evdatro.android.fullsdk.callback.result.CryptoToFriendResult;
import com.evdatro.android.fullsdk.callback.result.LoginResult;
import com.evdatro.android.fullsdk.callback.result.QRScanResult;
import com.evdatro.android.fullsdk.domain.value.AuthToken;
import com.evdatro.android.fullsdk.domain.value.HostAppUser;
import com.evdatro.android.fullsdk.domain.value.Mobile;
import com.evdatro.android.fullsdk.domain.value.UID;
import com.evdatro.android.guard.view.GuardLaunchActivity;
import com.evdatro.android.transfer.CashDeskUser;
import com.google.firebase.provider.FirebaseInitProvider;
import com.evdatro.android.hundun.HundunSDK;
import com.evdatro.android.hundun.dto.crypto.CryptoProtocolStatus;
import com.evdatro.android.widget.dialog.CommonDialog;
import com.evdatro.android.hundun.abs.PasswordEditText;
import com.evdatro.android.hundun.dto.ServerAuthToken;
import com.evdatro.android.hundun.dto.TenantUID;
import com.evdatro.android.hundun.dto.HundunAmount;
import com.evdatro.android.hundun.dto.crypto.cashier.CryptoCashierPaymentResultReq;
import com.evdatro.android.hundun.dto.crypto.transfer.TransferApplyParam;
import com.evdatro.android.hundun.dto.crypto.withdraw.CryptoWithdrawDetailInfo;
import com.evdatro.android.hundun.dto.crypto.withdraw.NetworkList;
import com.evdatro.android.hundun.dto.crypto.withdraw.WithdrawSubmitRequest;
import com.evdatro.android.hundun.dto.crypto.withdraw.WithdrawSubmitResult;
import com.evdatro.android.hundun.dto.crypto.transfer.TransferPrepareResult;
import com.evdatro.android.hundun.dto.identify.IdentifyEventType;
import com.evdatro.android.hundun.dto.identify.IdentifyHint;
import com.evdatro.android.hundun.dto.identify.IdentifyMethod;
import com.evdatro.android.hundun.dto.identify.IdentifyResult;
import com.evdatro.android.kyc.view.KycApiImpl;
import com.evdatro.android.monitor.domain.Monitor;
import com.evdatro.android.monitor.domain.value.CountlyAppKey;
import com.evdatro.android.network.CGSTestStart;
import com.evdatro.android.widget.dialog.LoadingDialog;
import com.evdatro.android.widget.dialog.base.DialogPlus;
import com.evdatro.lego.android.base.utils.ApiUtils;
import com.evdatro.lego.android.base.utils.Utils;
import com.evdatro.stub.backend.Backend;
import com.evdatro.stub.backend.CryptoHandlers;
import com.evdatro.stub.backend.IdentityHandlers;
import com.evdatro.stub.backend.State;
import com.lorvatix.mobile.sipedit.SipEditText;
import com.lorvatix.mobile.sipkeyboard.SipKeyboardController;
import com.lorvatix.mobile.sipedit.grid.GridSipEditText;
import com.lorvatix.mobile.sipkeyboard.SIPKeyboardType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.time.Duration;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/**
 * The crypto jobs run through their screens against the stand-in backend: a transfer to a friend,
 * deposits, order history, and paying a merchant at the crypto cashier.
 */
@RunWith(RobolectricTestRunner.class)
public class CryptoJobsTest {
    /**
     * The signed-in user, added new for each test, so their balance and holdings start empty.
     */
    private State.User user;

    @Before
    public void signIn() throws Exception {
        CGSTestStart.start();
        Utils.init(RuntimeEnvironment.getApplication());
        Monitor.init(RuntimeEnvironment.getApplication(), CountlyAppKey.with("test"));
        user = newUser("Crypto User");
        assertTrue(HundunSDK.sessionApi.loginWithAuthToken(TenantUID.with(user.uid),
                new ServerAuthToken(Backend.state().issueAuthToken(user.uid))).isRight());
        // This is the payment password that answerPasswordWith and type enter in the tests.
        IdentityHandlers.data().paymentPasswords.put(user.uid, "246810");
        // The double-tap guard keeps the last tap's time across tests, while each test's clock
        // starts again: forget it.
        CashDeskUser.forgetLastTap();
    }

    /** Closes what a screen left open (the loading dialog), while its window is still there. */
    @After
    public void settle() {
        LoadingDialog.finishLoading();
        // Idling for a second lets the dialog's dismissal run while its window still exists.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void coinsAreSentToAFriendAfterThePaymentPassword() throws Exception {
        // The user holds 0.005 BTC, of which 0.002 is sent, leaving 0.003 as asserted below.
        CryptoHandlers.receiveDeposit(user.uid, "BTC", "BTC", new BigDecimal("0.005"));
        State.User friend = newUser("Omar Khalid");
        // The observer must be registered before the send, because the password step comes during
        // it.
        answerPasswordWith("246810");

        // The transfer is prepared by the friend's mobile, and the payee id it returns must be the
        // friend's uid.
        TransferPrepareResult info = HundunSDK.cryptoApi.coinsPrepareTransfer(friend.mobile).rightValue().unsafeGetValue();
        assertEquals(friend.uid, info.payeeMemberId);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CryptoTransferMobileActivity.class)
                .putExtra("info", info).putExtra("code", "BTC");
        CryptoTransferMobileActivity screen = Robolectric.buildActivity(CryptoTransferMobileActivity.class, intent).setup().get();
        // The payee shows once the platforms they are registered on are known.
        waitFor(() -> "Omar Khalid".contentEquals(((TextView) screen.findViewById(R.id.nick_name)).getText()));
        View confirm = screen.findViewById(R.id.tv_confirm);
        ((EditText) screen.findViewById(R.id.et_withdraw_amount)).setText("0.002");
        // The confirm button becomes enabled only once the amount is accepted.
        waitFor(confirm::isEnabled);
        confirm.performClick();
        // This idle lets the confirmation dialog show before its button is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The dialog is kept in the private field transferDialog, and its button is reached
        // through the content view.
        View send = DialogPlus.class.cast(field(screen, "transferDialog")).getContentView().findViewById(R.id.btn_transfer_confirm);
        send.performClick();

        waitFor(() -> next(screen, CryptoTransferDetailActivity.class) != null);
        // The holdings are 0.005 - 0.002 = 0.003 for the user and 0.002 for the friend; compareTo
        // ignores scale.
        assertEquals(0, new BigDecimal("0.003").compareTo(CryptoHandlers.holding(user.uid, "BTC")));
        assertEquals(0, new BigDecimal("0.002").compareTo(CryptoHandlers.holding(friend.uid, "BTC")));

        // The friend now heads the send screen's recent list; picking them prepares a transfer to them.
        ApiUtils.register(KycApiImpl.class);  // as ApiUtilsInit registers it
        CryptoTransferActivity start = Robolectric.buildActivity(CryptoTransferActivity.class).setup().get();
        RecyclerView recent = start.findViewById(R.id.rv_recent);
        waitFor(() -> recent.getAdapter() != null && recent.getAdapter().getItemCount() == 1);
        // A RecyclerView creates its child views only during layout, so it is measured and laid
        // out by hand before getChildAt.
        recent.measure(0, 0);
        recent.layout(0, 0, 1000, 2000);
        recent.getChildAt(0).performClick();
        waitFor(() -> next(start, CryptoTransferMobileActivity.class) != null);
    }

    @Test
    public void bitcoinIsBoughtFromTheWalletBalanceAndSoldBackAfterThePassword() throws Exception {
        // The user's AED balance pays for the buy and receives the money from the sell.
        user.balance = new BigDecimal("1000.00");
        answerPasswordWith("246810");

        // AED 505 buys 0.002 BTC at the buy price (250000 + 1%).
        Activity buy = quote(CryptoDirection.BUY, "505", "About 0.002 BTC");
        // The password step during the purchase is answered by the observer registered above.
        buy.findViewById(R.id.tv_confirm_pay).performClick();
        waitFor(() -> next(buy, TradeCryptoResultActivity.class) != null);
        // 0.002 × 252,500 = 505, so 1000.00 - 505.00 leaves 495.00.
        assertEquals(0, new BigDecimal("495.00").compareTo(user.balance));
        assertEquals(0, new BigDecimal("0.002").compareTo(CryptoHandlers.holding(user.uid, "BTC")));

        // 0.001 BTC at the sell price (250000 - 1%) pays AED 247.50. (The sell screen's KYC check
        // is the KYC module's; the quotation is asked for as its presenter does.)
        CreateQuotationRequest request = new CreateQuotationRequest();
        request.setSymbol("BTC_AED");
        request.setDirection(CryptoDirection.SELL);
        request.setBaseAmount(HundunAmount.with(new BigDecimal("0.001"), "BTC"));
        CreateQuotationResp quotation = HundunSDK.cryptoApi.createQuotation(request).rightValue().unsafeGetValue();
        // start launches from the application context, so its intent is read from the
        // application's shadow.
        PurchaseOrderPreviewActivity.start(RuntimeEnvironment.getApplication(), quotation, false, CryptoDirection.SELL);
        Activity sell = Robolectric.buildActivity(PurchaseOrderPreviewActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        sell.findViewById(R.id.tv_confirm_pay).performClick();
        waitFor(() -> next(sell, TradeCryptoResultActivity.class) != null);
        // 0.001 × 247,500 = 247.50, so 495.00 + 247.50 = 742.50; the holding is 0.002 - 0.001 =
        // 0.001.
        assertEquals(0, new BigDecimal("742.50").compareTo(user.balance));
        assertEquals(0, new BigDecimal("0.001").compareTo(CryptoHandlers.holding(user.uid, "BTC")));

        // Both orders are listed on the order history's first tab, with their AED price per coin.
        CryptoOrderHistoryAct history = Robolectric.buildActivity(CryptoOrderHistoryAct.class).setup().get();
        // The trades list is the private field sellFragment; its view exists only once the pager
        // attaches it, hence the wait.
        Fragment trades = (Fragment) field(history, "sellFragment");
        waitFor(() -> trades.getView() != null);
        RecyclerView list = trades.getView().findViewById(R.id.crypto_recycler_view);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        // 247500.00 is the sell price, 250,000 less 1%, shown on the row at index 0.
        assertEquals("AED 247500.00/BTC", ((TextView) list.getChildAt(0).findViewById(R.id.tv_crypto_quota_price)).getText().toString());
    }

    @Test
    public void coinsAreWithdrawnToAnAddressAfterThePassword() throws Exception {
        // 2 ETH are held; withdrawing 0.5 leaves 1.5.
        CryptoHandlers.receiveDeposit(user.uid, "ETH", "ETH", new BigDecimal("2"));
        answerPasswordWith("246810");
        Map<String, Object> calls = new ConcurrentHashMap<>();
        // A dynamic proxy implements the view. Each call with one argument is recorded under its
        // method name, and every call returns null, so the test can wait for a callback by its
        // name.
        WithdrawSubmitPresenter.WithdrawSubmitView view = (WithdrawSubmitPresenter.WithdrawSubmitView) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{WithdrawSubmitPresenter.WithdrawSubmitView.class},
                (proxy, method, args) -> {
                    if (args != null && args.length == 1) {
                        calls.put(method.getName(), args[0]);
                    }
                    return null;
                });
        WithdrawSubmitPresenter presenter = new WithdrawSubmitPresenter(view);
        NetworkList networks = HundunSDK.cryptoApi.coinsGetWithdrawNetworks("ETH").rightValue().unsafeGetValue();
        WithdrawSubmitRequest request = new WithdrawSubmitRequest();
        request.address = "0x52908400098527886E0F7030069857D2E4169EE7";
        request.network = networks.networks.get(0).network;
        request.amount = HundunAmount.with(new BigDecimal("0.5"), "ETH");
        // Submitting gives an identify hint and no order yet (asserted null). The withdrawal is
        // confirmed only after the payment identify passes with that hint, using its ticket.
        presenter.applyWithdraw(request);
        waitFor(() -> calls.containsKey("onSubmitWithdrawSuccess"));
        WithdrawSubmitResult submitted = (WithdrawSubmitResult) calls.get("onSubmitWithdrawSuccess");
        assertNull(submitted.order);
        AtomicReference<IdentifyResult> verified = new AtomicReference<>();
        HundunSDK.identifyApi.launch(IdentifyEventType.PAYMENT, submitted.identifyHint, verified::set);
        waitFor(() -> verified.get() != null);
        presenter.confirmWithdraw(submitted.identifyHint.identifyTicket);
        waitFor(() -> calls.containsKey("onConfirmWithdrawSuccess"));

        CryptoWithdrawDetailInfo order = (CryptoWithdrawDetailInfo) calls.get("onConfirmWithdrawSuccess");
        // The order expects 0.497 to be received, which is 0.003 less than the 0.5 sent.
        assertEquals(0, new BigDecimal("0.497").compareTo(order.expectedReceivedAmount.amount));
        assertEquals(0, new BigDecimal("1.5").compareTo(CryptoHandlers.holding(user.uid, "ETH")));
        // With a short address, the submit is refused and the presenter calls
        // onSubmitWithdrawFail.
        request.address = "0x1234";
        presenter.applyWithdraw(request);
        waitFor(() -> calls.containsKey("onSubmitWithdrawFail"));
    }

    /** Asks the trade screen for a quotation of amount (AED for a buy, coins for a sell), sees its estimate, and opens its preview. */
    private static Activity quote(CryptoDirection direction, String amount, String estimate) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TradeCryptoActivity.class)
                .putExtra("direction", direction).putExtra("code", "BTC");
        TradeCryptoActivity screen = Robolectric.buildActivity(TradeCryptoActivity.class, intent).setup().get();
        CryptoTradeView trade = screen.findViewById(R.id.cryptoTradeView);
        EditText input = trade.findViewById(R.id.edit_amount);
        // Typing waits until the private tradeLimit is set, then idles a second so the screen can
        // settle.
        waitFor(() -> field(trade, "tradeLimit") != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        input.setText(amount);
        View order = trade.findViewById(R.id.crypto_order);
        waitFor(order::isEnabled);
        // The estimate text must match exactly; for example, AED 505 shows "About 0.002 BTC".
        assertEquals(estimate, ((TextView) trade.findViewById(R.id.text_value)).getText().toString());
        order.performClick();
        AtomicReference<Intent> preview = new AtomicReference<>();
        // next takes the intents it looks at, so updateAndGet keeps the first match and stops
        // polling once a preview has been found.
        waitFor(() -> preview.updateAndGet(i -> i != null ? i : next(screen, PurchaseOrderPreviewActivity.class)) != null);
        Activity activity = Robolectric.buildActivity(PurchaseOrderPreviewActivity.class, preview.get()).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return activity;
    }

    @Test
    public void theHostSendsCoinsToAFriendThroughTheSdk() throws Exception {
        CryptoHandlers.receiveDeposit(user.uid, "USDT", "TRX", new BigDecimal("30"));
        State.User friend = newUser("Huda Saleh");
        // As the example host: its app inits the SDK, its screen logs in with its server's token.
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.evdatro.android.fullsdk.firebaseinitprovider");
        // None of the host features does anything, because this flow reaches none of them.
        PBFullSDK.getInstance().init(RuntimeEnvironment.getApplication(), new HostAppFeatures() {
            @Override
            public void getUserInfo(UID uid, ResultCallback<HostAppUser> userInfoGot) {
            }

            @Override
            public void logEvent(String eventName, Bundle eventData) {
            }

            @Override
            public void updateHostApp(Context context, boolean forceUpdate) {
            }

            @Override
            public void openQRScanner(Activity fromActivity, ResultCallback<QRScanResult> qrScanGot) {
            }

            @Override
            public void openContactsForTransfer(Activity fromActivity) {
            }
        }, () -> { });
        AtomicReference<LoginResult> login = new AtomicReference<>();
        PBFullSDK.getInstance().login(UID.with(user.uid), AuthToken.with(Backend.state().issueAuthToken(user.uid)), login::set);
        // The SDK login reports back through a callback, so the test waits for it and then asserts
        // success.
        waitFor(() -> login.get() != null);
        assertTrue(login.get().errorMessage(), login.get().isSuccess());
        answerPasswordWith("246810");

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicReference<CryptoToFriendResult> outcome = new AtomicReference<>();
        // The uid does not belong to the friend's mobile, so no screen opens (opened returns null)
        // and the call fails.
        PBFullSDK.getInstance().cryptoTransfer(host, UID.with("someone-else"), Mobile.with(friend.mobile), outcome::set);
        assertNull(opened(host, CryptoTransferMobileActivity.class, outcome::get));
        assertFalse(outcome.get().isSuccess());

        // This is cleared so that opened waits for the second call's outcome and not the first.
        outcome.set(null);
        PBFullSDK.getInstance().cryptoTransfer(host, UID.with(friend.uid), Mobile.with(friend.mobile), outcome::set);
        CryptoTransferMobileActivity screen = opened(host, CryptoTransferMobileActivity.class, outcome::get);
        // The host names no coin: the user picks one.
        RecyclerView coins = screen.findViewById(R.id.crypto_coin_transfer).findViewById(R.id.recycler_view);
        waitFor(() -> coins.getAdapter() != null && coins.getAdapter().getItemCount() > 2);
        coins.measure(0, 0);
        coins.layout(0, 0, 2000, 200);
        // Only the USDT row is clicked; no other coin is picked.
        for (int i = 0; i < coins.getChildCount(); i++) {
            if (((TextView) coins.getChildAt(i).findViewById(R.id.code)).getText().toString().equals("USDT")) {
                coins.getChildAt(i).performClick();
            }
        }
        TextView available = screen.findViewById(R.id.tv_withdraw_amount_available);
        // The available amount, "30 USDT", shows once the coin has been picked.
        waitFor(() -> available.getText().toString().contains("30 USDT"));
        View confirm = screen.findViewById(R.id.tv_confirm);
        ((EditText) screen.findViewById(R.id.et_withdraw_amount)).setText("10");
        waitFor(confirm::isEnabled);
        confirm.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        DialogPlus.class.cast(field(screen, "transferDialog")).getContentView().findViewById(R.id.btn_transfer_confirm).performClick();

        waitFor(() -> outcome.get() != null);
        assertTrue(outcome.get().errorMessage(), outcome.get().isSuccess());
        // 10 USDT are sent, shown as "USDT 10", and the friend then holds exactly 10.
        assertEquals("USDT 10", outcome.get().friendCrypto().showAmount);
        assertEquals(0, BigDecimal.TEN.compareTo(CryptoHandlers.holding(friend.uid, "USDT")));
    }

    /**
     * The SDK keeps what the first host's init hands it (its features, notifier, application) for
     * the whole process: forget this test's, so the host of a later test is the first again.
     */
    @After
    public void forgetTheHost() throws Exception {
        // Three private fields are set to null by reflection: hostAppFeatures and sdkNotify on the
        // parent feature, and applicationContext on the companion.
        Object parent = field(PBFullSDK.getInstance(), PBFullSDK.class, "pbFullSDKParentFeature");
        Object companion = field(PBFullSDK.getInstance(), PBFullSDK.class, "companion");
        for (Object[] f : new Object[][]{{parent, "hostAppFeatures"}, {parent, "sdkNotify"}, {companion, "applicationContext"}}) {
            // The field is looked up on the runtime class of f[0], so it must be declared there
            // and not on a superclass.
            Field held = f[0].getClass().getDeclaredField((String) f[1]);
            held.setAccessible(true);
            held.set(f[0], null);
        }
    }

    /**
     * The screen of type that the host's call opens, once the guard screen (when it shows) has
     * let it pass; null when done says the call ended first.
     */
    private static <T extends Activity> T opened(Activity host, Class<T> type, java.util.function.Supplier<Object> done) {
        AtomicReference<Intent> started = new AtomicReference<>();
        // The wait ends at the call's result or at a screen started from the application or the
        // host, whichever comes first.
        waitFor(() -> done.get() != null || started.updateAndGet(i -> i != null ? i : started(host)) != null);
        // When the guard screen is started, it is built so it can run, and the wait starts again
        // for what the guard starts.
        if (started.get() != null && GuardLaunchActivity.class.getName().equals(started.get().getComponent().getClassName())) {
            Activity guard = Robolectric.buildActivity(GuardLaunchActivity.class, started.get()).setup().get();
            started.set(null);
            waitFor(() -> done.get() != null || started.updateAndGet(i -> i != null ? i : started(guard)) != null);
        }
        // If nothing was started, the result came first, so null is returned.
        if (started.get() == null) {
            return null;
        }
        // Any started screen other than type fails the test here.
        assertEquals(type.getName(), started.get().getComponent().getClassName());
        return Robolectric.buildActivity(type, started.get()).setup().get();
    }

    private static Intent started(Activity screen) {
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The application's queue is checked first, and the screen's own queue is used only when
        // it is empty.
        return started != null ? started : shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void theCryptoHomeHasTheDepositPolicySignedOnce() {
        CryptoHomeActivity home = Robolectric.buildActivity(CryptoHomeActivity.class).setup().get();
        // The private dialog on the PolicyManager singleton is set when the home asks for the
        // policy to be signed.
        waitFor(() -> field(PolicyManager.getInstance(), "dialog") != null);
        CommonDialog dialog = (CommonDialog) field(PolicyManager.getInstance(), "dialog");
        assertTrue(dialog.isShowing());
        // Tapping OK signs the policy, and the wait lasts until protocolGet reports EFFECTIVE.
        dialog.getOK().performClick();
        waitFor(() -> HundunSDK.cryptoApi.protocolGet("CRYPTO").rightValue().unsafeGetValue().protocolInfo.status
                == CryptoProtocolStatus.EFFECTIVE);
        // Signing a voucher number the backend does not know is refused, which gives the Left
        // side.
        assertTrue(HundunSDK.cryptoApi.protocolSign("PV-unknown").isLeft());
        home.finish();
    }

    @Test
    public void theCryptoWalletShowsTheBalanceInItsCurrencyAndInBitcoin() {
        CryptoHandlers.receiveDeposit(user.uid, "BTC", "BTC", new BigDecimal("0.01"));
        // The crypto protocol is signed with the voucher number from protocolGet before the wallet
        // opens.
        HundunSDK.cryptoApi.protocolSign(HundunSDK.cryptoApi.protocolGet("CRYPTO").rightValue().unsafeGetValue().applySignProtocolInfo.applySignVoucherNo);
        CryptoWalletActivity wallet = Robolectric.buildActivity(CryptoWalletActivity.class).setup().get();
        TextView balance = wallet.findViewById(R.id.balance);
        waitFor(() -> balance.getText().length() > 0);
        // 0.01 BTC at AED 250,000 (AED 245,000 a day ago).
        assertEquals("Balance (AED)", ((TextView) wallet.findViewById(R.id.balance_title)).getText().toString());
        // 0.01 × 250,000 = 2,500.00; a day earlier it was 0.01 × 245,000 = 2,450, a change of
        // 50.00, and 50 / 2,450 ≈ 2.04%.
        assertEquals("2,500.00", balance.getText().toString());
        assertEquals("0.01", ((TextView) wallet.findViewById(R.id.balance_to_btc)).getText().toString());
        assertEquals("50.00(+2.04%)", ((TextView) wallet.findViewById(R.id.today_change_amount)).getText().toString());
        wallet.finish();
    }

    @Test
    public void aPriceIsGroupedWithEnglishSeparatorsOnADeviceInGerman() {
        Locale device = Locale.getDefault();
        // The default locale is set to German, where digits are grouped with "."; it is restored
        // in finally so later tests keep the device's locale.
        Locale.setDefault(Locale.GERMANY);
        try {
            // "1234567.50" becomes "1,234,567.5": digits are grouped with commas and the trailing
            // zero is dropped.
            assertEquals("1,234,567.5", BigDecimalUtils.formatFinalPrice("1234567.50"));
        } finally {
            Locale.setDefault(device);
        }
    }

    @Test
    public void theDepositScreenShowsTheAddressOfTheCoinAndADepositsDetail() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DepositActivity.class).putExtra("coin", "USDT");
        DepositActivity screen = Robolectric.buildActivity(DepositActivity.class, intent).setup().get();
        TextView address = screen.findViewById(R.id.tv_deposit_address);
        waitFor(() -> address.getText().length() > 0);
        // For USDT, the screen shows the same address as the ETH deposit wallet, which is read
        // here to compare.
        String expected = HundunSDK.cryptoApi.coinsGetDepositWallet("ETH").rightValue().unsafeGetValue().address;
        assertEquals(expected, address.getText().toString());
        // The address must be "0x" followed by 40 hex digits.
        assertTrue(expected.matches("^0x[0-9a-fA-F]{40}$"));

        // receiveDeposit returns the deposit's id, which is used to open its detail.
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
        AtomicReference<IdentifyResult> done = new AtomicReference<>();
        HundunSDK.identifyApi.launch(IdentifyEventType.PAYMENT, hint, done::set);
        waitFor(() -> done.get() != null);
        // The transfer is applied, the identify passes through the password observer, and then the
        // transfer is confirmed with the hint's ticket.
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
        // addCashierOrder returns the token that the cashier screen is opened with.
        String token = CryptoHandlers.addCashierOrder("Corner Bakery", "Two croissants", "USDT", new BigDecimal("12.5"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CryptoCashierActivity.class).putExtra("token", token);
        CryptoCashierActivity screen = Robolectric.buildActivity(CryptoCashierActivity.class, intent).setup().get();
        GridSipEditText pin = screen.findViewById(R.id.et_dialog_crypto_cashier_input);
        // The PIN field and its keyboard show once the order has loaded.
        waitFor(() -> pin.getVisibility() == View.VISIBLE && pin.isKeyboardShowing());
        assertEquals("Corner Bakery", ((TextView) screen.findViewById(R.id.tv_dialog_crypto_cashier_merchant_name)).getText().toString());
        // Typing all the digits pays the order, and the holding becomes 40 - 12.5 = 27.5.
        type(pin, "246810");

        waitFor(() -> next(screen, CryptoCashierResultActivity.class) != null);
        assertEquals(0, new BigDecimal("27.5").compareTo(CryptoHandlers.holding(user.uid, "USDT")));
    }

    @Test
    public void aBalanceOfExactlyTheOrderAmountCanPayAtTheCryptoCashier() {
        CryptoHandlers.receiveDeposit(user.uid, "USDT", "TRX", new BigDecimal("12.5"));
        String token = CryptoHandlers.addCashierOrder("Corner Bakery", "Two croissants", "USDT", new BigDecimal("12.50"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CryptoCashierActivity.class).putExtra("token", token);
        CryptoCashierActivity screen = Robolectric.buildActivity(CryptoCashierActivity.class, intent).setup().get();
        GridSipEditText pin = screen.findViewById(R.id.et_dialog_crypto_cashier_input);
        waitFor(() -> pin.getVisibility() == View.VISIBLE && pin.isKeyboardShowing());
        // 12.5 held and 12.50 owed are equal amounts, so the buy-more link stays GONE.
        assertEquals(View.GONE, screen.findViewById(R.id.tv_dialog_crypto_cashier_buy_more).getVisibility());
    }

    @Test
    public void aWrongPaymentPasswordLeavesTheCoinsWhereTheyAre() throws Exception {
        CryptoHandlers.receiveDeposit(user.uid, "USDT", "TRX", new BigDecimal("40"));
        String token = CryptoHandlers.addCashierOrder("Corner Bakery", "Bread", "USDT", new BigDecimal("5"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CryptoCashierActivity.class).putExtra("token", token);
        CryptoCashierActivity screen = Robolectric.buildActivity(CryptoCashierActivity.class, intent).setup().get();
        GridSipEditText pin = screen.findViewById(R.id.et_dialog_crypto_cashier_input);
        waitFor(() -> pin.getVisibility() == View.VISIBLE && pin.isKeyboardShowing());
        // With the wrong digits, the forget link shows, the holding stays at 40, and the order
        // stays CREATED.
        type(pin, "111111");

        TextView forget = screen.findViewById(R.id.tv_crypto_cashier_pwd_forget);
        waitFor(() -> forget.getVisibility() == View.VISIBLE);
        assertEquals(0, new BigDecimal("40").compareTo(CryptoHandlers.holding(user.uid, "USDT")));
        assertEquals("CREATED", HundunSDK.cryptoApi.getCashierPaymentResult(new CryptoCashierPaymentResultReq(token))
                .rightValue().unsafeGetValue().paymentOrder.paymentOrderStatus);
    }

    @Test
    public void aPickedContactWhoseNumberCannotBeReadLeavesTheSendScreenOpen() throws Exception {
        ApiUtils.register(KycApiImpl.class);  // as ApiUtilsInit registers it
        CryptoTransferActivity screen = Robolectric.buildActivity(CryptoTransferActivity.class).setup().get();
        // onActivityResult is protected, so it is called by reflection with request code 30001 and
        // a phone of "1", as a picker's reply would arrive.
        Method onResult = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
        onResult.setAccessible(true);
        onResult.invoke(screen, 30001, Activity.RESULT_OK, new Intent().putExtra("phone", "1"));
        // The number cannot be read, so the input stays empty and the screen stays open.
        assertEquals("", ((EditText) screen.findViewById(R.id.et_input)).getText().toString());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void aTransferOfMoreThanIsHeldIsRefused() {
        CryptoHandlers.receiveDeposit(user.uid, "BTC", "BTC", new BigDecimal("0.001"));
        State.User friend = newUser("Sami Nasser");
        TransferApplyParam param = new TransferApplyParam();
        param.payeeMemberId = friend.uid;
        param.amount = HundunAmount.with(new BigDecimal("0.002"), "BTC");
        // The message on the Left side must start with the sentence about not holding enough BTC;
        // the friend's BTC stays at zero.
        assertTrue(HundunSDK.cryptoApi.coinsApplyTransfer(param).leftValue().unsafeGetValue().show().startsWith("You do not hold enough BTC."));
        // A number that no user has cannot be prepared for a transfer.
        assertTrue(HundunSDK.cryptoApi.coinsPrepareTransfer("+971500009999").isLeft());
        assertEquals(0, BigDecimal.ZERO.compareTo(CryptoHandlers.holding(friend.uid, "BTC")));
    }

    // ------------------------------------------------------------------------------------------

    /** Types digits on the secure keyboard of field. */
    private static void type(GridSipEditText field, String digits) throws Exception {
        // The controller field is declared on SipEditText, so that class is named as the owner,
        // because getDeclaredField does not search superclasses.
        SipKeyboardController keyboard = (SipKeyboardController) field(field, SipEditText.class, "controller");
        for (char c : digits.toCharArray()) {
            keyboard.onText(String.valueOf(c));
        }
        // Idling lets the typed keys reach the field before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static State.User newUser(String name) {
        State st = Backend.state();
        // Locking the state keeps the size read and addUser together, so two threads cannot pick
        // the same number; with 3 users the number is +971-552000003.
        synchronized (st) {
            return st.addUser("+971-55" + (2000000 + st.users.size()), name);
        }
    }

    /** Answers the identify flow's password step as the password screen does, with pin. */
    private static void answerPasswordWith(String pin) {
        // The first lambda is called for each identify method, and the second answers the memo
        // step.
        HundunSDK.identifyApi.observer(method -> {
            // Methods other than PASSWORD are left unanswered.
            if (method != IdentifyMethod.PASSWORD) {
                return;
            }
            try {
                PasswordEditText field = new PasswordEditText(typedPin(pin));
                // The typed field is verified against the ticket of the current hint, and the
                // result is passed to nextIdentify so the flow moves on.
                IdentifyResult result = HundunSDK.identifyApi.verifyPaymentPWD(field,
                        HundunSDK.identifyApi.getCurrencyIdentifyHint().rightValue().unsafeGetValue().identifyTicket)
                        .rightValue().unsafeGetValue();
                HundunSDK.identifyApi.nextIdentify(result);
            } catch (Exception e) {
                // The lambda cannot throw checked exceptions, so they are wrapped.
                throw new AssertionError(e);
            }
        }, memo -> HundunSDK.identifyApi.memoResult(true));
    }

    /** A secure number pad field with the PIN typed on its keyboard. */
    private static GridSipEditText typedPin(String pin) throws Exception {
        // The field needs an activity window to show its secure keyboard.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GridSipEditText field = new GridSipEditText(activity);
        activity.setContentView(field);
        field.setEncryptState(true);
        field.setSipKeyboardType(SIPKeyboardType.NUMBER_KEYBOARD);
        field.setOutputValueType(1);
        field.setCipherType(1);
        field.showSecurityKeyboard();
        // Idling lets the keyboard show before any keys are entered.
        shadowOf(Looper.getMainLooper()).idle();
        SipKeyboardController keyboard = (SipKeyboardController) field(field, SipEditText.class, "controller");
        for (char c : pin.toCharArray()) {
            keyboard.onText(String.valueOf(c));
        }
        return field;
    }

    /** The next activity of the given class started since the last look (others started are passed over), or null. */
    private static Intent next(Activity screen, Class<?> type) {
        // The application's next intent is looked at first, then the screen's; every intent looked
        // at that does not match is taken out of its queue.
        for (Intent started : new Intent[]{shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(),
                shadowOf(screen).getNextStartedActivity()}) {
            while (started != null) {
                if (started.getComponent() != null && type.getName().equals(started.getComponent().getClassName())) {
                    return started;
                }
                // After a miss, the search keeps drawing from the application's queue, even when
                // the miss came from the screen's queue.
                started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
        }
        // null is returned when neither queue holds a match.
        return null;
    }

    private static Object field(Object target, String name) {
        // Reflection's checked exceptions are wrapped, so this can be called inside
        // BooleanSupplier lambdas.
        try {
            return field(target, target.getClass(), name);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static Object field(Object target, Class<?> owner, String name) throws Exception {
        // getDeclaredField finds only the fields declared on owner itself.
        Field f = owner.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(target);
    }

    static void waitFor(BooleanSupplier condition) {
        // The deadline is 10 seconds from the first check.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            // Each pass runs the queued main-looper work, so posted callbacks can change the
            // condition.
            shadowOf(Looper.getMainLooper()).idle();
            // The deadline is checked after the idle, and the failure message is "timed out".
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                // The 10 ms sleep gives background threads time to make progress between checks.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
