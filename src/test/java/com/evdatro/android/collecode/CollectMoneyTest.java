/*
 * Tests collecting money with a set amount under Robolectric, with the example host as the
 * application. Setup starts the network layer and monitoring, adds a collector to the backend
 * state and signs them in through HundunSDK. Teardown clears the tap guard and any loading dialog
 * that was left behind. The main test builds the collect page and sets an amount through the
 * set-amount page. It decodes the page's QR bitmap with ZXing and gives that text to a second
 * user's scanner in the host app, and it ends when the payer's balance has dropped by the amount.
 * A second test checks that a zero amount is refused with a toast.
 */
package com.evdatro.android.collecode;

import static com.evdatro.android.cashdesk.CashDeskJobsTest.forgetTheLoadingDialog;
import static com.evdatro.android.cashdesk.CashDeskJobsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdatro.android.collecode.view.ColleCodeApiImpl;
import com.evdatro.android.collecode.view.PayReceiveMoneyActivity;
import com.evdatro.android.collecode.view.PaySetAmountActivity;
import com.evdatro.android.collecode.view.R;
import com.evdatro.android.hundun.HundunSDK;
import com.evdatro.android.hundun.dto.ServerAuthToken;
import com.evdatro.android.hundun.dto.TenantUID;
import com.evdatro.android.hundun.dto.transfer.PayScanStaticCodeBean;
import com.evdatro.android.monitor.domain.Monitor;
import com.evdatro.android.monitor.domain.value.CountlyAppKey;
import com.evdatro.android.network.CGSTestStart;
import com.evdatro.android.scanner.ScanImageTest;
import com.evdatro.android.scanner.view.ScanQrdActivity;
import com.evdatro.android.transfer.CashDeskUser;
import com.evdatro.android.transfer.SdkHost;
import com.evdatro.android.transfer.view.PayMoneyTransferActivity;
import com.evdatro.example.host.ExampleHostActivity;
import com.evdatro.example.host.StartExampleHost;
import com.evdatro.lego.android.base.utils.Utils;
import com.evdatro.stub.backend.Backend;
import com.evdatro.stub.backend.IdentityHandlers;
import com.evdatro.stub.backend.KycHandlers;
import com.evdatro.stub.backend.State;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.Collections;

/**
 * Collect money with a set amount: the amount and note set on the collect page go into its code,
 * and a payer who scans that code from the host's home gets the transfer page to the collector with
 * that amount and pays it; an amount of zero is refused.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartExampleHost.DeviceApp.class)
public class CollectMoneyTest {
    /**
     * The user whose code is read; a new one is added for each test.
     */
    private State.User collector;

    @Before
    public void signedInCollector() throws Exception {
        // This clears any loading dialog an earlier test left, before anything new is started.
        forgetTheLoadingDialog();
        CGSTestStart.start();
        Utils.init(RuntimeEnvironment.getApplication());
        Monitor.init(RuntimeEnvironment.getApplication(), CountlyAppKey.with("test"));
        State st = Backend.state();
        // The number is +971-55 followed by 8000000 plus the user count, so with three users it is
        // +971-558000003; each added user gets a new number as long as users are only ever added.
        collector = st.addUser("+971-55" + (8000000 + st.users.size()), "Collects Money");
        signIn(collector);
    }

    @After
    public void forgetTheLastTapAndTheLoadingDialog() throws Exception {
        forgetTheLastTap();
        forgetTheLoadingDialog();
    }

    /** The screens drop a tap within a second of the last one (a static); a user's next tap comes later. */
    private static void forgetTheLastTap() {
        try {
            CashDeskUser.forgetLastTap();
        } catch (Exception e) {
            // forgetLastTap can throw a checked exception; wrapping it lets this helper be called
            // from the test and teardown without throws clauses.
            throw new AssertionError(e);
        }
    }

    @Test
    public void theSetAmountGoesIntoTheCodeAndThePayerScansAndPaysIt() throws Exception {
        // The home's Collect (route://native/collecode/collectMoney).
        Activity home = Robolectric.setupActivity(Activity.class);
        new ColleCodeApiImpl().collectMoney(home);
        // Robolectric only records started activities, so the intent that collectMoney started is
        // taken from the home's shadow and used to build the page.
        PayReceiveMoneyActivity collect = Robolectric.buildActivity(PayReceiveMoneyActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // The page draws its first code after it loads, and the wait makes sure a code exists
        // before its text is compared below.
        waitFor(() -> code(collect) != null);

        PaySetAmountActivity setAmount = setAmountPage(collect);
        ((EditText) setAmount.findViewById(R.id.pxr_sdk_set_amount_et)).setText("25");
        ((EditText) setAmount.findViewById(R.id.pxr_sdk_set_amount_memo)).setText("Lunch");
        // The tap guard drops a tap that comes within a second of the last one, so it is cleared
        // before each tap.
        forgetTheLastTap();
        setAmount.findViewById(R.id.pxr_sdk_set_amount_btn).performClick();
        // A valid amount closes the set-amount page with a result.
        assertTrue(setAmount.isFinishing());
        // The two activities are built separately, so Robolectric does not pass the result between
        // them; it is handed to the collect page by hand.
        shadowOf(collect).receiveResult(setAmount.getIntent(), shadowOf(setAmount).getResultCode(), shadowOf(setAmount).getResultIntent());
        assertEquals("AED 25.00", ((TextView) collect.findViewById(R.id.pxr_sdk_receive_show_amount)).getText().toString());
        String before = code(collect);
        // The page redraws its code to include the amount, and waiting for a different text avoids
        // reading the old code.
        waitFor(() -> code(collect) != null && !before.equals(code(collect)));
        String withAmount = code(collect);

        // The payer, in the host app, taps Scan on the home page and picks a picture of the code.
        State st = Backend.state();
        State.User payer = st.addUser("+971-55" + (8000000 + st.users.size()), "Pays Collector");
        payer.balance = new BigDecimal("100.00");
        KycHandlers.kyc(payer.uid).status = "KYC_FINISH";
        IdentityHandlers.data().paymentPasswords.put(payer.uid, "135790");
        // The permissions that the scanner screen needs to pick an image and use the camera are
        // granted first.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // The start intent from the host signs the payer in, and the first screen it starts is the
        // payer's home.
        Robolectric.buildActivity(ExampleHostActivity.class, StartExampleHost.hostStart(payer)).setup();
        Activity payerHome = SdkHost.open(SdkHost.next());
        waitFor(() -> StartExampleHost.find(payerHome.getWindow().getDecorView(), "Scan") != null);
        forgetTheLastTap();
        StartExampleHost.find(payerHome.getWindow().getDecorView(), "Scan").performClick();
        // The image is made from the decoded text, so the scanner reads exactly what the collect
        // page showed.
        ScanImageTest.pick((ScanQrdActivity) SdkHost.open(SdkHost.next()), ScanImageTest.image(withAmount, true));

        Intent transfer = SdkHost.next();
        assertEquals(PayMoneyTransferActivity.class.getName(), transfer.getComponent().getClassName());
        PayScanStaticCodeBean bean = transfer.getParcelableExtra("intent_transfer_static_code_bean");
        assertEquals(collector.uid, bean.uid);
        // The bean holds the amount with two decimals, "25.00", even though "25" was typed.
        assertEquals("25.00", bean.amount);
        assertEquals("Lunch", bean.memo);
        Activity page = SdkHost.open(transfer);
        forgetTheLastTap();
        page.findViewById(com.evdatro.android.transfer.view.R.id.transfer_confirm).performClick();
        CashDeskUser.pay(CashDeskUser.deskOpenedBy(page), "135790");
        // After paying the collector, 100.00 - 25.00 leaves 75.00; compareTo is used so the scale
        // does not matter.
        waitFor(() -> payer.balance.compareTo(new BigDecimal("75.00")) == 0);
    }

    @Test
    public void anAmountOfZeroIsRefused() {
        // The page is built without an intent, because only the set-amount page's checking is
        // tested here.
        PayReceiveMoneyActivity collect = Robolectric.buildActivity(PayReceiveMoneyActivity.class).setup().get();
        PaySetAmountActivity setAmount = setAmountPage(collect);

        ((EditText) setAmount.findViewById(R.id.pxr_sdk_set_amount_et)).setText("0.00");
        forgetTheLastTap();
        setAmount.findViewById(R.id.pxr_sdk_set_amount_btn).performClick();

        // A zero amount keeps the page open and shows a toast with the string resource for an
        // amount that must be more than zero.
        assertFalse(setAmount.isFinishing());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.pxr_sdk_amount_must_more_than_zero),
                ShadowToast.getTextOfLatestToast());
    }

    private static PaySetAmountActivity setAmountPage(PayReceiveMoneyActivity collect) {
        // Tapping the guide text starts the set-amount page; its intent is checked and then used
        // to build that page.
        collect.findViewById(R.id.set_amount_guide_tv).performClick();
        Intent open = shadowOf(collect).getNextStartedActivity();
        assertEquals(PaySetAmountActivity.class.getName(), open.getComponent().getClassName());
        return Robolectric.buildActivity(PaySetAmountActivity.class, open).setup().get();
    }

    private static void signIn(State.User user) {
        // The user logs in with a token the backend issued for them; isRight is the success side
        // of the result.
        assertTrue(HundunSDK.sessionApi.loginWithAuthToken(TenantUID.with(user.uid),
                new ServerAuthToken(Backend.state().issueAuthToken(user.uid))).isRight());
    }

    /** What the collect page's QR code reads, or null while it shows none (a pure code: it fills the bitmap, upright, with no margin). */
    private static String code(PayReceiveMoneyActivity collect) {
        ImageView qr = collect.findViewById(R.id.pxr_sdk_iv_receive_qr_code);
        if (!(qr.getDrawable() instanceof BitmapDrawable)) {
            return null;
        }
        Bitmap bitmap = ((BitmapDrawable) qr.getDrawable()).getBitmap();
        // The pixels are read row by row with a stride equal to the width, which is the layout
        // RGBLuminanceSource expects.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        try {
            // PURE_BARCODE lets ZXing skip searching for the code in the image; a failed decode
            // returns null, so waitFor keeps polling.
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels))),
                    Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
        } catch (Exception e) {
            return null;
        }
    }
}
