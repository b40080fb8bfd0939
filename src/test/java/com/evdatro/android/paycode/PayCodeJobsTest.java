package com.evdatro.android.paycode;

import static com.evdatro.android.cashdesk.CashDeskJobsTest.forgetTheLoadingDialog;
import static com.evdatro.android.cashdesk.CashDeskJobsTest.typePassword;
import static com.evdatro.android.cashdesk.CashDeskJobsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.evdatro.android.fullsdk.PBFullSDK;
import com.evdatro.android.guard.GuardIdentityTest;
import com.evdatro.android.hundun.HundunSDK;
import com.evdatro.android.hundun.dto.ServerAuthToken;
import com.evdatro.android.hundun.dto.TenantUID;
import com.evdatro.android.kyc.view.KycApiImpl;
import com.evdatro.android.lego.cashdesk.view.CashDeskActivity;
import com.evdatro.android.lego.cashdesk.view.CashdeskApiImpl;
import com.evdatro.android.module.cms.viewx.MainActivity;
import com.evdatro.android.monitor.domain.Monitor;
import com.evdatro.android.monitor.domain.value.CountlyAppKey;
import com.evdatro.android.network.CGSTestStart;
import com.evdatro.android.nfcpay.view.UpiApiImpl;
import com.evdatro.android.paycode.domain.repo.impl.PCMFRemoteRepoImpl;
import com.evdatro.android.paycode.domain.value.DeviceID;
import com.evdatro.android.paycode.domain.value.NewPayMethodItem;
import com.evdatro.android.paycode.domain.value.PCMF;
import com.evdatro.android.paycode.view.PayMerchantConfirmActivity;
import com.evdatro.android.paycode.view.PayMoneyActivity;
import com.evdatro.android.paycode.view.R;
import com.evdatro.android.payment.view.PaymentApiImpl;
import com.evdatro.android.paycode.view.TradeResultActivity;
import com.evdatro.android.paycode.view.widget.FeeDetailItemView;
import com.evdatro.android.paycode.view.widget.PCSStatusView;
import com.evdatro.android.scanner.ScanImageTest;
import com.evdatro.android.session.Session;
import com.evdatro.android.scanner.view.ScanQrdActivity;
import com.evdatro.android.transfer.CashDeskUser;
import com.evdatro.android.transfer.SdkHost;
import com.evdatro.example.host.ExampleHostActivity;
import com.evdatro.example.host.StartExampleHost;
import com.evdatro.lego.android.base.utils.ApiUtils;
import com.evdatro.lego.android.base.utils.Utils;
import com.evdatro.stub.backend.Backend;
import com.evdatro.stub.backend.CodeHandlers;
import com.evdatro.stub.backend.IdentityHandlers;
import com.evdatro.stub.backend.State;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.math.BigDecimal;

/**
 * The pay code: the code screen shows the user's pay code, a till that reads it takes the money
 * from the balance and the screen opens the payment's result; a charge above the balance opens
 * the failed result and takes nothing. A merchant's UnionPay code read by the app (or by the Pay
 * tab's Scan to pay) shows the merchant and is paid at the cash desk; one whose checksum is broken
 * is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class PayCodeJobsTest {
    private State.User user;

    @Before
    public void signedInUserWithThePayCodeOn() throws Exception {
        forgetTheLoadingDialog();
        CGSTestStart.start();
        Utils.init(RuntimeEnvironment.getApplication());
        Monitor.init(RuntimeEnvironment.getApplication(), CountlyAppKey.with("test"));
        ApiUtils.register(KycApiImpl.class);
        ApiUtils.register(UpiApiImpl.class);
        ApiUtils.register(CashdeskApiImpl.class);
        ApiUtils.register(PaymentApiImpl.class);
        State st = Backend.state();
        user = st.addUser("+971-55" + (7000000 + st.users.size()), "Code Payer");
        user.balance = new BigDecimal("80.00");
        IdentityHandlers.data().paymentPasswords.put(user.uid, "135790");
        CodeHandlers.of(user.uid).payCodeEnabled = true;
        assertTrue(HundunSDK.sessionApi.loginWithAuthToken(TenantUID.with(user.uid),
                new ServerAuthToken(st.issueAuthToken(user.uid))).isRight());
    }

    @After
    public void forgetTheLastTap() throws Exception {
        CashDeskUser.forgetLastTap();
        forgetTheLoadingDialog();
    }

    @Test
    public void aTillChargesTheShownCodeAndTheResultOpens() throws Exception {
        PayMoneyActivity screen = Robolectric.buildActivity(PayMoneyActivity.class).setup().get();
        String code = shownCode(screen);
        assertEquals(CodeHandlers.of(user.uid).payCode, code);

        CodeHandlers.chargePayCode(code, "Corner Cafe", new BigDecimal("12.00"));
        Intent result = resultOpenedBy(screen);

        assertTrue(result.getBooleanExtra("isSuccess", false));
        assertEquals(new BigDecimal("68.00"), user.balance);
    }

    @Test
    public void aChargeAboveTheBalanceOpensTheFailedResult() throws Exception {
        PayMoneyActivity screen = Robolectric.buildActivity(PayMoneyActivity.class).setup().get();

        CodeHandlers.chargePayCode(shownCode(screen), "Gadget Store", new BigDecimal("120.00"));
        Intent result = resultOpenedBy(screen);

        assertFalse(result.getBooleanExtra("isSuccess", true));
        assertEquals(new BigDecimal("80.00"), user.balance);
    }

    @Test
    public void aMerchantsCodeIsPaidAtTheCashDesk() throws Exception {
        CodeHandlers.of(user.uid).upiStatus = "Activated";
        payAtTheDesk(merchantScreen(CodeHandlers.merchantQr("MID0042", "Souk Bistro", "Dubai", "784", new BigDecimal("30.00"))));
    }

    /**
     * From the host's start: the Pay tab's Scan to pay opens the scanner, which reads a merchant's
     * code from a picked image; the merchant is paid at the cash desk.
     */
    @Test
    @Config(application = StartExampleHost.DeviceApp.class)
    public void scanToPayOnThePayTabReadsAMerchantsCode() throws Exception {
        CodeHandlers.of(user.uid).upiStatus = "Activated";
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        Robolectric.buildActivity(ExampleHostActivity.class, StartExampleHost.hostStart(user)).setup();
        MainActivity home = payTab((MainActivity) SdkHost.open(SdkHost.next()));
        waitFor(() -> home.findViewById(R.id.pcs_scan) != null && home.findViewById(R.id.pcs_scan).isShown());

        CashDeskUser.forgetLastTap();
        home.findViewById(R.id.pcs_scan).performClick();
        ScanImageTest.pick((ScanQrdActivity) SdkHost.open(SdkHost.next()), ScanImageTest.image(CodeHandlers.merchantQr("MID0042",
                "Souk Bistro", "Dubai", "784", new BigDecimal("30.00")), true));
        payAtTheDesk((PayMerchantConfirmActivity) SdkHost.open(SdkHost.next()));
    }

    /** The merchant page shows the merchant; its confirm opens the cash desk, paid with the password. */
    private void payAtTheDesk(PayMerchantConfirmActivity confirm) throws Exception {
        waitFor(() -> "Souk Bistro".contentEquals(((TextView) confirm.findViewById(R.id.tv_mer_info_name)).getText()));

        confirm.findViewById(R.id.pcs_btn_confirm).performClick();
        waitFor(() -> shadowOf(confirm).peekNextStartedActivity() != null);
        CashDeskActivity desk = Robolectric.buildActivity(CashDeskActivity.class, shadowOf(confirm).getNextStartedActivity()).setup().get();
        waitFor(() -> "30.00".contentEquals(((TextView) desk.findViewById(R.id.tv_pay_amount)).getText()));
        typePassword(desk, "135790");

        waitFor(confirm::isFinishing);
        assertEquals(new BigDecimal("50.00"), user.balance);
    }

    /** A merchant's code without an amount, in the wallet's currency: the typed amount shows as the total. */
    @Test
    public void aCodeWithoutAnAmountShowsTheTypedAmountAsTheTotal() {
        CodeHandlers.of(user.uid).upiStatus = "Activated";
        PayMerchantConfirmActivity confirm = merchantScreen(CodeHandlers.merchantQr("MID0042", "Souk Bistro", "Dubai", "784", null));
        waitFor(() -> "Souk Bistro".contentEquals(((TextView) confirm.findViewById(R.id.tv_mer_info_name)).getText()));

        ((EditText) confirm.findViewById(R.id.edit_notip_aed_edit)).setText("45");

        assertEquals("AED 45.00", ((FeeDetailItemView) confirm.findViewById(R.id.pcs_merchant_total)).getValue().getText().toString());
    }

    /** The code on screen pays money: it is not written to the device log. */
    @Test
    public void theShownCodeIsNotWrittenToTheLog() {
        PayMoneyActivity screen = Robolectric.buildActivity(PayMoneyActivity.class).setup().get();
        String code = shownCode(screen);

        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.tag + ": " + item.msg, item.msg != null && item.msg.contains(code));
        }
    }

    /**
     * The code's counters sent to a server that does not take them (the stand-in backend offers
     * no payCodeManage/refresh): the upload is an error, not a sync.
     */
    @Test
    public void countersTheServerDoesNotTakeAreNotReportedSynced() {
        assertTrue(new PCMFRemoteRepoImpl().updatePCMF(Session.currentUserCredential().rightValue().unsafeGet(),
                DeviceID.with("device-1"), PCMF.current(0L)).isLeft());
    }

    /** A pay method passed through a Parcel keeps its spec, the balance or card it pays from. */
    @Test
    public void aPayMethodKeepsItsSpecThroughAParcel() {
        NewPayMethodItem item = new Gson().fromJson("{\"common\":{\"paymentType\":\"BALANCE\"},"
                + "\"spec\":{\"Balance\":{\"accountType\":\"BASIC\",\"balance\":80.0}}}", NewPayMethodItem.class);
        Parcel parcel = Parcel.obtain();
        item.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);

        NewPayMethodItem copy = NewPayMethodItem.CREATOR.createFromParcel(parcel);
        assertNotNull(copy.spec);
        assertEquals("BASIC", copy.spec.Balance.accountType);
    }

    @Test
    public void aMerchantCodeWithABrokenChecksumIsRefused() {
        CodeHandlers.of(user.uid).upiStatus = "Activated";
        String code = CodeHandlers.merchantQr("MID0042", "Souk Bistro", "Dubai", "784", new BigDecimal("30.00"));
        PayMerchantConfirmActivity confirm = merchantScreen(code.substring(0, code.length() - 4) + "0000");

        waitFor(confirm::isFinishing);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("The merchant code is damaged."));
        assertTrue(((TextView) confirm.findViewById(R.id.tv_mer_info_name)).getText().toString().isEmpty());
        assertNull(shadowOf(confirm).peekNextStartedActivity());
    }

    /**
     * From the start as the host runs it: the home page's Pay tab offers to turn the pay code on,
     * Activate asks for the payment password and the tab then shows the user's code.
     */
    @Test
    public void thePayTabTurnsThePayCodeOnAndShowsIt() throws Exception {
        CodeHandlers.of(user.uid).payCodeEnabled = false;
        SdkHost.start();
        SdkHost.login(user);
        PBFullSDK.getInstance().openHomePage();
        MainActivity home = payTab((MainActivity) SdkHost.open(SdkHost.next()));
        waitFor(() -> home.findViewById(R.id.pxr_money_open_code_btn) != null
                && home.findViewById(R.id.pxr_money_open_code_btn).isShown());

        CashDeskUser.forgetLastTap();
        home.findViewById(R.id.pxr_money_open_code_btn).performClick();
        SdkHost.open(SdkHost.next());
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(com.evdatro.android.guard.view.R.id.et_identify_pswd) != null);
        GuardIdentityTest.typeOnSecureKeyboard(ShadowDialog.getLatestDialog().findViewById(com.evdatro.android.guard.view.R.id.et_identify_pswd), "135790");

        waitFor(() -> CodeHandlers.of(user.uid).payCodeEnabled);
        assertEquals(CodeHandlers.of(user.uid).payCode, shownCode(home));
        CashDeskUser.forgetLastTap();
    }

    /** Taps the home's second tab, Pay. */
    private static MainActivity payTab(MainActivity home) {
        ViewGroup tabs = home.findViewById(com.evdatro.android.module.cms.viewx.R.id.mainTabView);
        ((ViewGroup) tabs.getChildAt(1)).getChildAt(0).performClick();
        return home;
    }

    private static PayMerchantConfirmActivity merchantScreen(String code) {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), PayMerchantConfirmActivity.class).putExtra("code", code);
        return Robolectric.buildActivity(PayMerchantConfirmActivity.class, open).setup().get();
    }

    /** The bar code the screen shows, once it shows one. */
    private static String shownCode(Activity screen) {
        waitFor(() -> !codeOf(screen.getWindow().getDecorView()).isEmpty());
        return codeOf(screen.getWindow().getDecorView());
    }

    private static Intent resultOpenedBy(Activity screen) {
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent result = shadowOf(screen).getNextStartedActivity();
        assertEquals(TradeResultActivity.class.getName(), result.getComponent().getClassName());
        return result;
    }

    /** The code a pay code card shows (its bar code's content), or "" when none shows one. */
    private static String codeOf(View v) {
        if (v instanceof PCSStatusView) {
            try {
                Field encoded = PCSStatusView.class.getDeclaredField("pccFinalEncode");
                encoded.setAccessible(true);
                String code = (String) encoded.get(v);
                return code == null ? "" : code;
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                String code = codeOf(((ViewGroup) v).getChildAt(i));
                if (!code.isEmpty()) {
                    return code;
                }
            }
        }
        return "";
    }
}
