/*
 * Drives the Me page and the screens it leads to under Robolectric, against a stub backend whose
 * State the tests seed directly and then read back to see what each flow changed. Each test signs
 * a fresh user in, builds PayByMeActivity and walks on by tap: a view is found by its text and
 * clicked, the Intent the click started is collected, and the next activity is built from that
 * exact Intent. Password dialogs are answered through typePassword, keypad screens through
 * typeOnPad, and results travel back only where a test hands them over with receiveResult. Because
 * the screens drop quick repeat taps, afterTapWindow runs before nearly every click, and the
 * static last-tap record is cleared around each test.
 */
package com.evdatro.android.module.profile;

import static com.evdatro.android.guard.GuardIdentityTest.typeOnSecureKeyboard;
import static com.evdatro.android.guard.GuardIdentityTest.waitFor;
import static com.evdatro.example.host.StartExampleHost.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.evdatro.android.fido.domain.error.FidoError;
import com.evdatro.android.hundun.HundunSDK;
import com.evdatro.android.hundun.dto.ServerAuthToken;
import com.evdatro.android.hundun.dto.TenantUID;
import com.evdatro.android.kyc.view.KycCenterActivity;
import com.evdatro.android.module.profile.view.PayByMeActivity;
import com.evdatro.android.module.profile.view.PayPaymentActivity;
import com.evdatro.android.module.profile.view.R;
import com.evdatro.android.module.profile.view.SetNicknameActivity;
import com.evdatro.android.module.profile.view.SettingsActivity;
import com.evdatro.android.module.profile.view.UserProfileActivity;
import com.evdatro.android.module.profile.view.account.AccountActivity;
import com.evdatro.android.module.profile.view.account.DeleteAccountActivity;
import com.evdatro.android.module.profile.view.facepay.FacePayActivity;
import com.evdatro.android.module.profile.view.facepay.FacePayLivenessActivity;
import com.evdatro.android.module.profile.view.mobile.MobileChangeActivity;
import com.evdatro.android.module.profile.view.mobile.MobileInitActivity;
import com.evdatro.android.module.profile.view.password.modify.ModifyPwdActivity;
import com.evdatro.android.module.profile.view.password.modify.ModifyPwdConfirmActivity;
import com.evdatro.android.network.CGSTestStart;
import com.evdatro.android.payment.wallet.api.WalletApi;
import com.evdatro.android.product.baseline.init.legacy.ApiUtilsInit;
import com.evdatro.android.product.baseline.init.legacy.CmsWidgetInit;
import com.evdatro.android.product.baseline.init.legacy.EventsModuleInit;
import com.evdatro.android.rskidf.activity.PwdActivity;
import com.evdatro.android.rskidf.launcher.IdentifyLister;
import com.evdatro.android.transfer.CashDeskUser;
import com.evdatro.android.widget.utils.CheckClickUtil;
import com.evdatro.lego.android.base.utils.ApiUtils;
import com.evdatro.lego.android.base.utils.Utils;
import com.evdatro.stub.backend.Backend;
import com.evdatro.stub.backend.IdentityHandlers;
import com.evdatro.stub.backend.KycHandlers;
import com.evdatro.stub.backend.ProfileHandlers;
import com.evdatro.stub.backend.State;
import com.lorvatix.mobile.sipedit.grid.GridSipEditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The Me page as the home page's "Me" opens it, and the jobs a user reaches from it by tapping:
 * its cells open their screens, the nickname is changed from the profile, the payment password
 * from the payment settings, where face pay is turned on and off and the balance account locked,
 * the shipping addresses are listed and one deleted, and the mobile number is changed and the
 * account deleted from the account page.
 */
@RunWith(RobolectricTestRunner.class)
public class MePageTest {
    /**
     * The user signIn creates for the current test; tests seed its balance, passwords and KYC
     * through handlers keyed by its uid, and read its name and mobile back after a flow changes
     * them.
     */
    private State.User user;

    @Before
    public void signIn() throws Exception {
        CGSTestStart.start();
        Utils.init(RuntimeEnvironment.getApplication());
        // as ModuleInitializer starts them: the module APIs, the routes' keys, the CMS widgets
        new ApiUtilsInit(RuntimeEnvironment.getApplication()).init();
        new EventsModuleInit(RuntimeEnvironment.getApplication()).init();
        new CmsWidgetInit(RuntimeEnvironment.getApplication()).init();
        IdentifyLister.init();
        State st = Backend.state();
        // The mobile comes from the current user count: with 3 users already stored it is
        // +971-541000003.
        user = st.addUser("+971-54" + (1000000 + st.users.size()), "Me User");
        // The session is opened with a token the stub state issues for this uid, and isRight() is
        // asserted so a failed sign-in stops here instead of surfacing later as a name missing
        // from a screen.
        assertTrue(HundunSDK.sessionApi.loginWithAuthToken(TenantUID.with(user.uid),
                new ServerAuthToken(st.issueAuthToken(user.uid))).isRight());
        // Cleared here as well as after the test, so a tap recorded before this test started
        // cannot make its first tap count as a repeat.
        forgetTheLastTap();
    }

    /** The screens' tap filter keeps its last tap in a static, while each test's clock starts anew. */
    @After
    public void forgetTheLastTap() throws Exception {
        CashDeskUser.forgetLastTap();
    }

    /**
     * Repeated taps within a short time are dropped by the screens, as for a user: by the device's
     * clock (CheckClickUtil) and, for the same link of a CMS cell, by the wall clock (AntiShake).
     */
    private static void afterTapWindow() {
        // Moves the main looper's clock on by two seconds, which is the device clock the tap check
        // reads, and runs whatever became due meanwhile.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        try {
            // The wall clock cannot be moved by the looper, so the thread really sleeps 1.1
            // seconds for the link check.
            Thread.sleep(1100);
        } catch (InterruptedException e) {
            // The interrupt becomes a test failure because this helper declares no checked
            // exceptions.
            throw new AssertionError(e);
        }
    }

    @Test
    public void theMePageShowsTheUserAndItsCellsOpenTheirScreens() {
        Activity me = Robolectric.buildActivity(PayByMeActivity.class).setup().get();
        waitFor(() -> shown(me, "Me User") && shown(me, "Settings"));
        // Only the mobile's last four characters are expected on the page: for +971-541000003 that
        // is 0003.
        assertTrue(shown(me, user.mobile.substring(user.mobile.length() - 4)));

        // tap returns the activity it built, so comparing its class checks which screen the cell
        // opened.
        assertEquals(KycCenterActivity.class, tap(me, "Identity verification").getClass());
        // the wallet's KYC entries (as the receive limit's "unlock balance") go through the KYC page router
        ApiUtils.getApi(WalletApi.class).fabUnlockBalance(me);
        // This call starts its screen without a tap, so started(me) collects the Intent wherever
        // it landed, and only the target class is checked; the activity is not built.
        assertEquals(KycCenterActivity.class, classOf(started(me)));
        assertEquals(PayPaymentActivity.class, tap(me, "Payment settings").getClass());
        Activity settings = tap(me, "Settings");
        assertEquals(SettingsActivity.class, settings.getClass());
        Activity account = tap(settings, "Account");
        assertEquals(AccountActivity.class, account.getClass());
        waitFor(() -> shown(account, user.mobile) && shown(account, "Email"));
    }

    @Test
    public void theNicknameIsChangedFromTheProfileAndAnEmptyOneIsRefused() {
        Activity me = Robolectric.buildActivity(PayByMeActivity.class).setup().get();
        waitFor(() -> shown(me, "Me User"));
        Activity profile = tap(me, "Me User");
        assertEquals(UserProfileActivity.class, profile.getClass());
        waitFor(() -> shown(profile, "Me User"));
        // next is used instead of tap to keep the request Intent, which receiveResult needs later
        // to return the nickname screen's result to the profile.
        Intent toNickname = next(profile, "Nickname");
        SetNicknameActivity screen = Robolectric.buildActivity(SetNicknameActivity.class, toNickname).setup().get();

        EditText field = screen.findViewById(R.id.edit_text_nick_name);
        // Spaces alone count as no nickname: the toast asks for one and the screen does not
        // finish.
        field.setText("   ");
        afterTapWindow();
        screen.findViewById(R.id.pxr_sdk_save_addresses).performClick();
        assertEquals("Please enter a nickname", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        afterTapWindow();
        field.setText("Neo");
        screen.findViewById(R.id.pxr_sdk_save_addresses).performClick();
        waitFor(screen::isFinishing);
        // The two activities were built separately, so the nickname screen's result intent is
        // delivered to the profile here, paired with the Intent that opened it.
        shadowOf(profile).receiveResult(toNickname, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        waitFor(() -> shown(profile, "Neo"));
        // The stub's own user record must carry the new name, not just the screen.
        assertEquals("Neo", user.name);
    }

    @Test
    public void theAccountIsDeletedFromTheAccountPageAfterThePasswordAndNotWhileItHoldsMoney() throws Exception {
        // The dialog later checks the typed password against this stored value, and a balance of
        // 12.50 should keep the account from being deleted.
        IdentityHandlers.data().paymentPasswords.put(user.uid, "102030");
        user.balance = new BigDecimal("12.50");
        Activity deleting = deleteAccountPage();
        find(deleting.getWindow().getDecorView(), "Confirm deletion").performClick();
        // The refusal names the balance as stored, and the user is still present in State.
        waitFor(() -> shown(deleting, "Your wallet still holds 12.50 AED"));
        assertNotNull(Backend.state().users.get(user.uid));

        // With the balance emptied the whole path is walked again from a new Me page; the refused
        // DeleteAccountActivity is left as it is.
        user.balance = BigDecimal.ZERO;
        afterTapWindow();
        Activity delete = deleteAccountPage();
        // Even with nothing held, confirming first opens the password screen; the account is
        // removed only after the password is typed.
        assertEquals(PwdActivity.class, tap(delete, "Confirm deletion").getClass());
        typePassword("102030");

        waitFor(() -> Backend.state().users.get(user.uid) == null);
        waitFor(() -> shown(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "has been deleted."));
    }

    @Test
    public void theMobileNumberIsChangedFromTheAccountPageWithACodeSentToTheNewNumber() throws Exception {
        IdentityHandlers.data().paymentPasswords.put(user.uid, "121212");
        Activity me = Robolectric.buildActivity(PayByMeActivity.class).setup().get();
        waitFor(() -> shown(me, "Settings"));
        Activity account = tap(tap(me, "Settings"), "Account");
        waitFor(() -> shown(account, user.mobile));
        // The account row that shows the mobile number is the way into MobileInitActivity.
        Activity init = tap(account, user.mobile);
        assertEquals(MobileInitActivity.class, init.getClass());
        assertEquals(PwdActivity.class, tap(init, "Change phone number").getClass());
        typePassword("121212");
        // Once the password is accepted, MobileInitActivity starts the change screen, and
        // started(init) picks up that Intent.
        Activity change = Robolectric.buildActivity(MobileChangeActivity.class, started(init)).setup().get();

        // a number someone already has gets no code
        EditText number = change.findViewById(R.id.mobile_input_et);
        TextView area = change.findViewById(R.id.mobile_area);
        assertEquals("+971", area.getText().toString());
        // The first four characters, the length of the "+971" area code shown beside the field,
        // are dropped from the default user's number.
        number.setText(Backend.state().defaultUser().mobile.substring(4));
        afterTapWindow();
        change.findViewById(R.id.tv_sms_code_send).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && shown(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "This mobile number is already registered."));
        // Dismissed so the refusal does not stay over the screen while the next number is sent.
        ShadowDialog.getLatestDialog().dismiss();

        // Unique by user count: with 4 users stored this is +971-552000004, and substring(5) below
        // leaves 552000004 for the field.
        String newMobile = "+971-55" + (2000000 + Backend.state().users.size());
        number.setText(newMobile.substring(5));
        afterTapWindow();
        change.findViewById(R.id.tv_sms_code_send).performClick();
        // lastSms holds what the stub sent to that number; its code is typed as a user would copy
        // it from the message.
        waitFor(() -> IdentityHandlers.lastSms(newMobile) != null);
        ((EditText) change.findViewById(R.id.mobile_et_sms_code)).setText(IdentityHandlers.lastSms(newMobile).code);
        afterTapWindow();
        change.findViewById(R.id.mobile_change_submit_tv).performClick();

        // The stub's user record itself must have the new number.
        waitFor(() -> newMobile.equals(user.mobile));
        waitFor(() -> shown(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Your mobile number is changed"));
    }

    @Test
    public void thePaymentPasswordIsChangedFromThePaymentSettingsAfterTheOldOneAndAMismatchIsShown() throws Exception {
        IdentityHandlers.data().paymentPasswords.put(user.uid, "112233");
        Activity me = Robolectric.buildActivity(PayByMeActivity.class).setup().get();
        waitFor(() -> shown(me, "Payment settings"));
        Activity settings = tap(me, "Payment settings");
        waitFor(() -> shown(settings, "Change payment password"));
        // Changing the password first asks for the old one on the password screen.
        assertEquals(PwdActivity.class, tap(settings, "Change payment password").getClass());
        typePassword("112233");
        // After the old password is accepted, the payment settings screen starts the first keypad
        // screen.
        Activity first = Robolectric.buildActivity(ModifyPwdActivity.class, started(settings)).setup().get();
        typeOnPad(first, "445566");
        // Six digits on the first keypad start the confirm screen by themselves.
        Activity confirm = Robolectric.buildActivity(ModifyPwdConfirmActivity.class, started(first)).setup().get();

        // A confirmation that differs shows the error tip, and the stored password stays the old
        // one.
        typeOnPad(confirm, "445567");
        assertEquals(View.VISIBLE, confirm.findViewById(R.id.password_error_tips).getVisibility());
        assertEquals("112233", IdentityHandlers.data().paymentPasswords.get(user.uid));

        typeOnPad(confirm, "445566");
        waitFor(() -> shadowOf(confirm).getResultCode() == Activity.RESULT_OK);
        // The stored value is only checked to differ from the old password.
        assertNotEquals("112233", IdentityHandlers.data().paymentPasswords.get(user.uid));
    }

    @Test
    public void facePayIsTurnedOnFromThePaymentSettingsWithThePasswordAndAFaceCheckAndOffAgain() throws Exception {
        IdentityHandlers.data().paymentPasswords.put(user.uid, "343434");
        // The user is marked as KYC finished and the camera permission is granted before face pay
        // is opened, ahead of the face check screen built below.
        KycHandlers.kyc(user.uid).status = "KYC_FINISH";
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Activity me = Robolectric.buildActivity(PayByMeActivity.class).setup().get();
        waitFor(() -> shown(me, "Payment settings"));
        Activity settings = tap(me, "Payment settings");
        waitFor(() -> shown(settings, "Face pay"));
        Activity facePay = tap(settings, "Face pay");
        assertEquals(FacePayActivity.class, facePay.getClass());
        SwitchCompat toggle = facePay.findViewById(R.id.switch_block);

        afterTapWindow();
        toggle.performClick();
        // The toggle's click starts the password screen; building it from that Intent brings up
        // the dialog that typePassword answers.
        Robolectric.buildActivity(PwdActivity.class, started(facePay)).setup();
        typePassword("343434");
        Intent toFaceCheck = started(facePay);
        assertEquals(FacePayLivenessActivity.class, classOf(toFaceCheck));
        Activity faceCheck = Robolectric.buildActivity(FacePayLivenessActivity.class, toFaceCheck).setup().get();
        // The face check screen finishes by itself here, and its result code and intent are then
        // delivered to the face pay screen.
        waitFor(faceCheck::isFinishing);
        shadowOf(facePay).receiveResult(toFaceCheck, shadowOf(faceCheck).getResultCode(), shadowOf(faceCheck).getResultIntent());
        waitFor(toggle::isChecked);
        assertTrue(ProfileHandlers.data().facePay.get(user.uid).open);
        assertTrue(shown(facePay, "AED 5,000.00") && shown(facePay, "AED 1,000.00"));

        afterTapWindow();
        toggle.performClick();
        // Turning face pay off asks only for confirmation in a dialog, with no password.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Confirm to Disable").performClick();
        // The section shown while face pay is on is hidden once it is off.
        waitFor(() -> facePay.findViewById(R.id.face_pay_open_root).getVisibility() == View.GONE);
        assertFalse(ProfileHandlers.data().facePay.get(user.uid).open);
        assertFalse(toggle.isChecked());
    }

    @Test
    public void aFidoTransportErrorCountsAsAFailureOfTheFingerprintOrFaceSetting() {
        // Only the result for the value 6 is checked; no screen or sign-in is needed.
        assertTrue(FidoError.fidoError((short) 6));
    }

    @Test
    public void theBalanceAccountIsLockedByATouchOnItsSwitchInThePaymentSettings() throws Exception {
        IdentityHandlers.data().paymentPasswords.put(user.uid, "565656");
        KycHandlers.kyc(user.uid).status = "KYC_FINISH";
        Activity me = Robolectric.buildActivity(PayByMeActivity.class).setup().get();
        waitFor(() -> shown(me, "Payment settings"));
        Activity settings = tap(me, "Payment settings");
        waitFor(() -> shown(settings, "Lock balance account"));
        View row = find(settings.getWindow().getDecorView(), "Lock balance account");
        // The switch is looked up inside its row with the CMS module's resource id, not the
        // profile module's.
        SwitchCompat toggle = row.findViewById(com.evdatro.android.module.cms.view.R.id.switch_block);

        // The switch gets dispatched touch events instead of performClick, and is asserted still
        // off right after, because the touch only raises a dialog asking whether to lock.
        touch(toggle);
        assertFalse(toggle.isChecked());
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Yes").performClick();
        Robolectric.buildActivity(PwdActivity.class, started(settings)).setup();
        typePassword("565656");
        // Both the stub's record for this uid and the switch itself must show the lock once the
        // password is typed.
        waitFor(() -> ProfileHandlers.data().lockedSva.contains(user.uid) && toggle.isChecked());
    }

    @Test
    public void theShippingAddressesAreListedFromTheMePageAndOneIsDeleted() {
        // The list is the one the stub holds, so the deletion later shows up in saved itself.
        List<ProfileHandlers.Address> saved = ProfileHandlers.data().addresses.computeIfAbsent(user.uid, k -> new ArrayList<>());
        saved.add(address(user.uid + "-1", "Home", "Y"));
        saved.add(address(user.uid + "-2", "Office", "N"));
        Activity me = Robolectric.buildActivity(PayByMeActivity.class).setup().get();
        waitFor(() -> shown(me, "Shipping address"));
        Activity list = tap(me, "Shipping address");
        waitFor(() -> rowsShown(list) == 2);
        RecyclerView rows = list.findViewById(R.id.recycler_view);

        afterTapWindow();
        // Position 1 is "Office", added second; its delete is clicked and then confirmed with OK.
        rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.pxr_sdk_text_delete).performClick();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "OK").performClick();
        waitFor(() -> saved.size() == 1 && rowsShown(list) == 1);
        assertEquals("Home", saved.get(0).firstName);
    }

    /** The rows the address list lays out on screen. */
    private static int rowsShown(Activity list) {
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        // getChildCount counts only the rows laid out, and a missing list gives 0 so a wait for a
        // count keeps going.
        return rows == null ? 0 : rows.getChildCount();
    }

    /**
     * Every field except id, name and the default flag is fixed; the flag is the string "Y" or
     * "N".
     */
    private static ProfileHandlers.Address address(String id, String name, String asDefault) {
        ProfileHandlers.Address a = new ProfileHandlers.Address();
        a.id = id;
        a.firstName = name;
        a.phoneNumber = "971501234567";
        a.cityId = "4-1";
        a.cityName = "Dubai";
        a.districtId = "5-2";
        a.districtName = "Jumeirah";
        a.addressLine1 = "Villa 12, Street 4";
        a.asDefault = asDefault;
        return a;
    }

    /** A finger's tap on view: down and up at its centre, as the window delivers them. */
    private static void touch(View view) {
        // The tap window passes first, so the touch is not dropped as a repeat.
        afterTapWindow();
        int[] at = new int[2];
        // Coordinates are taken in the window because the events are dispatched to the root view,
        // which routes them down to the view under that point.
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Both events share the down time t, the up coming 50 ms later, with no meta keys pressed.
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Runs whatever the touch posted to the main thread, such as a click or a dialog.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types pin on the screen's secure number pad. */
    private static void typeOnPad(Activity screen, String pin) throws Exception {
        GridSipEditText grid = screen.findViewById(R.id.grid_password);
        // The keyboard is shown and the looper idled before typing, so it is up when the keys
        // arrive.
        grid.showSecurityKeyboard();
        shadowOf(Looper.getMainLooper()).idle();
        typeOnSecureKeyboard(grid, pin);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types pin on the identity check's password dialog. */
    private static void typePassword(String pin) throws Exception {
        // The latest dialog may be some other dialog at first, so the wait also requires that it
        // is showing and holds the password field.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(com.evdatro.android.rskidf.view.R.id.et_identify_pswd) != null);
        GridSipEditText field = ShadowDialog.getLatestDialog().findViewById(com.evdatro.android.rskidf.view.R.id.et_identify_pswd);
        typeOnSecureKeyboard(field, pin);
    }

    /** The next screen that screen (or the app) starts. */
    private static Intent started(Activity screen) {
        // A one-element array lets the lambda store the Intent it found, since locals it captures
        // must be effectively final.
        Intent[] started = new Intent[1];
        waitFor(() -> {
            // The application's queue is read first, then the screen's; each read consumes the
            // Intent it returns, so each call yields the next screen started.
            started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (started[0] == null) {
                started[0] = shadowOf(screen).getNextStartedActivity();
            }
            return started[0] != null;
        });
        return started[0];
    }

    /** Me, Settings, Account, "Delete account", a reason picked, Next: what the user gives up, and the confirm button. */
    private Activity deleteAccountPage() {
        Activity me = Robolectric.buildActivity(PayByMeActivity.class).setup().get();
        waitFor(() -> shown(me, "Settings"));
        Activity account = tap(tap(me, "Settings"), "Account");
        waitFor(() -> shown(account, "Delete account"));
        Activity delete = tap(account, "Delete account");
        assertEquals(DeleteAccountActivity.class, delete.getClass());
        waitFor(() -> shown(delete, "I no longer use this account"));
        RecyclerView reasons = delete.findViewById(R.id.recycler_view);
        // The reasons sit in their own list nested inside the page's list, and the first reason's
        // checkbox is ticked.
        RecyclerView list = findList(reasons);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.checkbox).performClick();
        afterTapWindow();
        find(delete.getWindow().getDecorView(), "Next").performClick();
        waitFor(() -> shown(delete, "Confirm deletion"));
        // The tap window passes here so that the caller's click on the confirm button counts.
        afterTapWindow();
        return delete;
    }

    /** The reasons' own list inside the page's CMS list. */
    private static RecyclerView findList(ViewGroup group) {
        // Depth-first search returning the first RecyclerView whose adapter class is named
        // LogoutReasonAdapter, or null when there is none; the match is by that name as a string.
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof RecyclerView && ((RecyclerView) child).getAdapter() != null
                    && ((RecyclerView) child).getAdapter().getClass().getSimpleName().equals("LogoutReasonAdapter")) {
                return (RecyclerView) child;
            }
            if (child instanceof ViewGroup) {
                RecyclerView found = findList((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the view showing text on screen and opens the screen that the tap starts. */
    private static Activity tap(Activity screen, String text) {
        Intent started = next(screen, text);
        // The activity is built from the very Intent the tap started, so its extras reach the new
        // screen.
        return Robolectric.buildActivity(classOf(started), started).setup().get();
    }

    private static Intent next(Activity screen, String text) {
        View view = find(screen.getWindow().getDecorView(), text);
        // A missing view fails with its text in the message, instead of an exception from the
        // click.
        assertNotNull("no view shows " + text, view);
        afterTapWindow();
        view.performClick();
        return started(screen);
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            // The Intent must name an explicit component; the class is loaded by name and cast
            // without a check.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    public static boolean shown(Activity screen, String text) {
        return shown(screen.getWindow().getDecorView(), text);
    }

    public static boolean shown(View root, String text) {
        // When find returns nothing, contains accepts any visible TextView whose text includes the
        // string, as in "Your wallet still holds 12.50 AED" inside a longer message.
        return find(root, text) != null || contains(root, text);
    }

    private static boolean contains(View view, String text) {
        // A view that is not VISIBLE hides its whole subtree; the search starts from the root, so
        // each ancestor has already been checked.
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (contains(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
