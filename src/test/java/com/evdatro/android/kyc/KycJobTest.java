/*
 * Drives the KYC screens end to end under Robolectric. SdkHost starts the host app and hands out,
 * in order, the intents that screens start; SdkHost.open turns the next one into a live activity.
 * waitFor polls the main looper until the expected text or view appears. The scanner, gallery and
 * face screens' answers are passed back by hand to the waiting screen with receiveResult. Each
 * test gets a fresh backend user, logs it in from a started host, logs out in hostLogsOut, and
 * reads the backend handlers to check what the screens sent.
 */
package com.evdatro.android.kyc;

import static com.evdatro.android.guard.GuardIdentityTest.waitFor;
import static com.evdatro.example.host.StartExampleHost.find;
import static com.evdatro.android.module.profile.MePageTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import com.evdatro.android.capctrl.CapCtrl;
import com.evdatro.android.fullsdk.PBFullSDK;
import com.evdatro.android.kyc.view.KycResultActivity;
import com.evdatro.android.kyc.view.R;
import com.evdatro.android.kyc.view.referrer.ReferrerIdentityVerifyActivity;
import com.evdatro.android.transfer.CashDeskUser;
import com.evdatro.android.transfer.SdkHost;
import com.evdatro.stub.backend.Backend;
import com.evdatro.stub.backend.IdentityHandlers;
import com.evdatro.stub.backend.KycHandlers;
import com.evdatro.stub.backend.State;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The Emirates ID KYC as a new user does it from the home page: Me, Identity verification (with a
 * friend's referral code), the agreement, the Emirates ID (the camera scan reads nothing and the
 * page says so, so the user picks its photos and types its data in; a number the identity
 * authority does not know is refused), the face check, and the result. And a verified user's
 * referral page: their code, and a customer's verification they start with the SMS code sent to
 * the customer, then go on with from the customers they referred.
 */
@RunWith(RobolectricTestRunner.class)
public class KycJobTest {
    /**
     * A fresh wallet user made in hostStarts for each test; the tests verify it or make it a
     * referrer.
     */
    private State.User user;

    @Before
    public void hostStarts() throws Exception {
        SdkHost.start();
        user = SdkHost.user("Kyc User");
        // Clears what CashDeskUser remembers of the last tap, so the pauses before this test's
        // taps do not depend on an earlier test.
        CashDeskUser.forgetLastTap();
        // Granted up front so that the scan, photo and face steps do not stop at a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    @After
    public void hostLogsOut() {
        SdkHost.logout();
    }

    @Test
    public void aNewUserVerifiesTheirEmiratesIdFromTheMePageAndAWrongNumberIsRefused() throws Exception {
        // The code belongs to the backend's default user, who stands in for the friend who invited
        // this user.
        String friendsCode = KycHandlers.referralCode(Backend.state().defaultUser().uid);
        SdkHost.login(user);
        PBFullSDK.getInstance().openHomePage();
        // openHomePage starts the home screen through the host; next gives that intent and open
        // builds the activity from it.
        Activity home = SdkHost.open(SdkHost.next());
        waitFor(() -> find(home.getWindow().getDecorView(), "Me") != null);
        Activity me = tap(home, "Me");
        waitFor(() -> shown(me, "Identity verification"));
        Activity center = tap(me, "Identity verification");
        EditText referral = center.findViewById(R.id.edit_text_invitation_code);
        waitFor(referral::isShown);
        // A code the backend does not know comes first, to see the page refuse it and stay; the
        // valid code follows.
        referral.setText("NOSUCH");
        click(center, "Next");
        waitFor(() -> shown(center, "This referral code is not valid."));
        referral.setText(friendsCode);
        Activity verify = tap(center, "Next");

        waitFor(() -> shown(verify, "Agree"));
        click(verify, "Agree");
        waitFor(() -> shown(verify, "Camera"));
        click(verify, "Camera");
        Intent scan = SdkHost.next();
        Activity scanner = SdkHost.open(scan);
        // The scanner's result code and intent go back to the verify screen, which answers with
        // the recognition-failed dialog.
        shadowOf(verify).receiveResult(scan, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        waitFor(() -> CashDeskUser.dialogSays("Recognition failed"));
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "OK").performClick();
        // Closing that dialog with OK leaves the page showing the gallery route for the card's
        // photos.
        assertTrue(verify.findViewById(R.id.layout_eid_gallery).isShown());
        pickPhoto(verify, R.id.pxr_sdk_eid_front_rl, R.id.kyc_front_preview_iv);
        pickPhoto(verify, R.id.pxr_sdk_eid_back_rl, R.id.kyc_back_preview_iv);
        click(verify, R.id.kyc_eid_gallery_next);
        waitFor(() -> verify.findViewById(R.id.pxr_sdk_identify_full_name_et) != null);
        EditText name = verify.findViewById(R.id.pxr_sdk_identify_full_name_et);
        EditText number = verify.findViewById(R.id.pxr_sdk_identify_emirates_id_et);
        name.setText("Sara Ahmed");
        // This number is not on the identity authority's records, so the check shows the mismatch
        // dialog; the number typed later passes.
        number.setText("784199900000000");
        // Both dates keep whatever the picker offers.
        pickDate(verify, R.id.kyc_identify_birth_tv);
        pickDate(verify, R.id.pxr_sdk_identify_expiry_tv);
        click(verify, R.id.kyc_identify_ica_next);
        waitFor(() -> CashDeskUser.dialogSays("The name or Emirates ID number does not match the identity authority's records."));
        ShadowDialog.getLatestDialog().dismiss();

        number.setText("784198576543213");
        click(verify, R.id.kyc_identify_ica_next);
        // The facial start button exists only once the data check has passed, so the wait tests
        // that it exists before asking whether it shows.
        waitFor(() -> verify.findViewById(R.id.kyc_identify_facial_start) != null && verify.findViewById(R.id.kyc_identify_facial_start).isShown());
        // A file in the app's cache dir, made before the face check, tells afterwards whether that
        // check's cleanup left other cached files in place.
        File cached = new File(verify.getCacheDir(), "kept.txt");
        assertTrue(cached.createNewFile());
        click(verify, R.id.kyc_identify_facial_start);
        Intent liveness = SdkHost.next();
        Activity face = SdkHost.open(liveness);
        // The face screen finishes on its own; its result then goes back to the verify screen, as
        // the scanner's did.
        waitFor(face::isFinishing);
        assertTrue("the face check's cleanup deleted the app's cached files", cached.exists());
        shadowOf(verify).receiveResult(liveness, shadowOf(face).getResultCode(), shadowOf(face).getResultIntent());
        // The verify screen's next started intent opens the result page.
        Activity result = SdkHost.open(SdkHost.next());
        assertEquals(KycResultActivity.class, result.getClass());
        waitFor(() -> shown(result, "Your account is activated. Enjoy the full services."));
        waitFor(() -> shown(result, "UnionPay card"));
        // The backend keeps the accepted number in dashed form: 784198576543213 becomes
        // 784-1985-7654321-3, groups of 3, 4, 7 and 1 digits.
        assertEquals("784-1985-7654321-3", IdentityHandlers.data().emiratesIds.get(user.uid)[1]);
    }

    @Test
    public void aReferrerStartsACustomersVerificationFromTheirReferralCodePage() throws Exception {
        // Makes this user verified in the backend before they log in.
        KycHandlers.kyc(user.uid).status = "KYC_FINISH";
        State.User customer = SdkHost.user("Customer");  // a wallet user not yet verified
        // Drops the "+971-" prefix, since the mobile fields on these pages take the number without
        // it.
        String number = customer.mobile.substring("+971-".length());
        SdkHost.login(user);
        PBFullSDK.getInstance().openHomePage();
        SdkHost.open(SdkHost.next());
        // Opens the referral code page by its route; with no customers yet, the page lists "No
        // records".
        CapCtrl.processData("route://native/kyc/referrerCode");
        Activity codePage = SdkHost.open(SdkHost.next());
        waitFor(() -> shown(codePage, "Referral code:" + KycHandlers.referralCode(user.uid)) && shown(codePage, "No records"));

        Activity mobile = tap(codePage, "Add new customers");
        waitFor(() -> shown(mobile, KycHandlers.referralCode(user.uid)));
        ((EditText) mobile.findViewById(R.id.edit_text_number)).setText(number);
        // Send has the backend text a code to the customer's mobile; lastSms reads that code back
        // from the backend.
        click(mobile, "Send");
        waitFor(() -> IdentityHandlers.lastSms(customer.mobile) != null);
        ((EditText) mobile.findViewById(R.id.edit_text_opt)).setText(IdentityHandlers.lastSms(customer.mobile).code);
        Activity verify = tap(mobile, "Next");
        assertEquals(ReferrerIdentityVerifyActivity.class, verify.getClass());
        waitFor(() -> shown(verify, "Agree"));
        click(verify, "Agree");
        // codePage is still alive under the screens opened since, so the test types and taps on it
        // directly.
        waitFor(() -> shown(verify, "Upload the customer's Emirates ID"));

        // the referrer finds the customer on the page, and goes on with their verification
        ((EditText) codePage.findViewById(R.id.edit_text_number)).setText(number);
        click(codePage, "Search");
        // The search lists the customer by full mobile, still not verified, with a button to go on
        // with their verification.
        waitFor(() -> shown(codePage, customer.mobile) && shown(codePage, "Not verified"));
        Activity again = tap(codePage, "Submit Emirates ID");
        assertEquals(ReferrerIdentityVerifyActivity.class, again.getClass());
        waitFor(() -> shown(again, "Upload the customer's Emirates ID"));
    }

    /** Taps the view showing text and opens the screen the tap starts. */
    private static Activity tap(Activity screen, String text) {
        click(screen, text);
        return SdkHost.open(SdkHost.next());
    }

    /**
     * Finds the view showing the text in the screen's window and taps it, failing with the text
     * when no view shows it; CashDeskUser pauses first, as between a user's taps.
     */
    private static void click(Activity screen, String text) {
        View view = find(screen.getWindow().getDecorView(), text);
        assertNotNull("no view shows " + text, view);
        CashDeskUser.pauseBeforeTapping();
        view.performClick();
    }

    /**
     * Taps the view with this id after the same pause; unlike the text form it does not check the
     * view exists, so an id missing from the screen fails with a NullPointerException.
     */
    private static void click(Activity screen, int id) {
        CashDeskUser.pauseBeforeTapping();
        screen.findViewById(id).performClick();
    }

    /** Taps the front or back photo slot and picks a photo of the card from the gallery; its preview shows. */
    private static void pickPhoto(Activity screen, int slot, int preview) throws Exception {
        click(screen, slot);
        // The gallery intent is taken from the application's started activities rather than
        // through SdkHost.
        Intent gallery = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        File photo = File.createTempFile("eid", ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A small blank PNG written to a temp file is enough for the page to show a preview.
            Bitmap.createBitmap(86, 54, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The file's URI comes back as the gallery's answer with RESULT_OK, as a pick would.
        shadowOf(screen).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        waitFor(() -> screen.findViewById(preview).isShown());
    }

    /** Taps a date field and takes the date the picker offers. */
    private static void pickDate(Activity screen, int field) {
        click(screen, field);
        // The picker is a dialog, so the wait is for it to show before its OK is pressed.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        CashDeskUser.pauseBeforeTapping();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "OK").performClick();
    }
}
