/*
 * Tests profile screens one at a time under Robolectric, building each activity directly instead
 * of reaching it from the Me page, against the stub backend State in which signIn creates a fresh
 * user. Flows across several screens are chained by hand: the Intent a screen started is taken
 * from its shadow to build the next one, and results go back up with receiveResult in reverse
 * order. waitFor polls a condition while idling the main looper, up to ten seconds of real time,
 * and afterTapWindow moves the looper clock on so quick successive clicks are not dropped.
 */
package com.evdatro.android.module.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evdatro.android.hundun.HundunSDK;
import com.evdatro.android.hundun.dto.ServerAuthToken;
import com.evdatro.android.hundun.dto.TenantUID;
import com.evdatro.android.module.profile.view.LanguageActivity;
import com.evdatro.android.module.profile.view.R;
import com.evdatro.android.module.profile.view.account.ProfileUnBindEmailActivity;
import com.evdatro.android.module.profile.view.address.AddNewAddressActivity;
import com.evdatro.android.module.profile.view.address.AddressAreaActivity;
import com.evdatro.android.module.profile.view.address.AddressCityActivity;
import com.evdatro.android.module.profile.view.password.set.SetPwdActivity;
import com.evdatro.android.module.profile.view.password.set.SetPwdConfirmActivity;
import com.evdatro.android.module.profile.view.utils.LanguageUtils;
import com.evdatro.android.network.CGSTestStart;
import com.evdatro.android.profile.domain.value.address.DivisionQueryBean;
import com.evdatro.android.transfer.CashDeskUser;
import com.evdatro.android.webview.domain.value.ShippingAddressResps;
import com.evdatro.lego.android.base.utils.GsonUtils;
import com.evdatro.lego.android.base.utils.Utils;
import com.evdatro.stub.backend.Backend;
import com.evdatro.stub.backend.IdentityHandlers;
import com.evdatro.stub.backend.ProfileHandlers;
import com.evdatro.stub.backend.State;
import com.lorvatix.mobile.sipedit.SipEditText;
import com.lorvatix.mobile.sipedit.grid.GridSipEditText;
import com.lorvatix.mobile.sipkeyboard.SipKeyboardController;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

/**
 * The profile screens a user goes through: the language screen, setting the payment
 * password on its two keypad screens, adding a shipping address with its city and area pickers and
 * editing one, and binding an email.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileScreensTest {
    /**
     * The user signIn creates; tests read its uid to look up what the stub stored and set its
     * email before the binding flow.
     */
    private State.User user;

    @Before
    public void signIn() throws Exception {
        CGSTestStart.start();
        Utils.init(RuntimeEnvironment.getApplication());
        State st = Backend.state();
        // The mobile comes from the current user count: with 2 users stored it is +971-581000002.
        user = st.addUser("+971-58" + (1000000 + st.users.size()), "Screen User");
        assertTrue(HundunSDK.sessionApi.loginWithAuthToken(TenantUID.with(user.uid),
                new ServerAuthToken(st.issueAuthToken(user.uid))).isRight());
        // Cleared before the test as well, so a tap recorded earlier cannot make this test's first
        // tap count as a repeat.
        forgetTheLastTap();
    }

    /** The screens' tap filter keeps its last tap in a static, while each test's clock starts anew: put back its start. */
    @After
    public void forgetTheLastTap() throws Exception {
        CashDeskUser.forgetLastTap();
    }

    @Test
    public void theLanguageScreenSwitchesTheAppToTheChosenLanguage() {
        LanguageActivity screen = Robolectric.buildActivity(LanguageActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recycler);
        // The looper is idled so the list has laid out its rows before one is fetched by position.
        shadowOf(Looper.getMainLooper()).idle();
        // Save stays disabled until a row is chosen.
        assertFalse(screen.findViewById(R.id.save).isEnabled());

        // Row 1 is the row that leads to "ar" in the final assertion.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(screen.findViewById(R.id.save).isEnabled());
        screen.findViewById(R.id.save).performClick();

        assertTrue(screen.isFinishing());
        // The first broadcast with the language-changed action is searched for; the app's locale
        // is then checked on its own.
        Intent changed = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(i -> LanguageUtils.ACTION_LANGUAGE_CHANGED.equals(i.getAction())).findFirst().orElse(null);
        assertNotNull(changed);
        assertEquals("ar", LanguageUtils.getCurrentAppLocaleLanguage());
    }

    @Test
    public void thePaymentPasswordIsSetOnTheTwoKeypadScreensAndAMismatchIsShown() throws Exception {
        SetPwdActivity first = Robolectric.buildActivity(SetPwdActivity.class).setup().get();
        assertNotEquals(View.VISIBLE, first.findViewById(R.id.password_error_tips).getVisibility());
        // Six digits on the first keypad make it start the confirm screen without any further tap.
        type(first, "246813");
        Intent next = shadowOf(first).getNextStartedActivity();
        assertEquals(SetPwdConfirmActivity.class.getName(), next.getComponent().getClassName());

        SetPwdConfirmActivity confirm = Robolectric.buildActivity(SetPwdConfirmActivity.class, next).setup().get();
        assertNotEquals(View.VISIBLE, confirm.findViewById(R.id.password_error_tips).getVisibility());
        type(confirm, "246814");
        assertEquals(View.VISIBLE, confirm.findViewById(R.id.password_error_tips).getVisibility());
        // After the mismatch nothing has been stored for this uid.
        assertFalse(IdentityHandlers.data().paymentPasswords.containsKey(user.uid));

        type(confirm, "246813");
        waitFor(() -> IdentityHandlers.data().paymentPasswords.containsKey(user.uid));
        waitFor(() -> shadowOf(confirm).getResultCode() == Activity.RESULT_OK);
        // The password API must now also report the password as set.
        assertTrue(HundunSDK.passwordApi.paymentPwdSetCheck().rightValue().unsafeGetValue().set);
    }

    @Test
    public void anAddressIsAddedWithTheCityAndAreaPickedOnTheirScreens() {
        AddNewAddressActivity form = Robolectric.buildActivity(AddNewAddressActivity.class).setup().get();
        ((EditText) form.findViewById(R.id.pxr_sdk_recipient_name)).setText("Home");
        ((EditText) form.findViewById(R.id.pxr_sdk_address_details)).setText("Villa 12, Street 4");
        // Saving without a mobile number is refused with a toast, and the form stays open.
        form.findViewById(R.id.pxr_sdk_save_addresses).performClick();
        assertEquals("Please enter the mobile number", ShadowToast.getTextOfLatestToast());

        // The city and area row opens the city list.
        form.findViewById(R.id.layout_city_area).performClick();
        Intent toCities = shadowOf(form).getNextStartedActivity();
        AddressCityActivity cities = Robolectric.buildActivity(AddressCityActivity.class, toCities).setup().get();
        Intent toAreas = pick(cities, "Dubai");
        AddressAreaActivity areas = Robolectric.buildActivity(AddressAreaActivity.class, toAreas).setup().get();
        // Picking an area finishes the area screen instead of starting another one.
        pick(areas, "Jumeirah");
        waitFor(areas::isFinishing);
        // Results go back in reverse order, area to city list and then city list to form, each
        // paired with the Intent that opened that screen.
        shadowOf(cities).receiveResult(toAreas, Activity.RESULT_OK, shadowOf(areas).getResultIntent());
        shadowOf(form).receiveResult(toCities, Activity.RESULT_OK, shadowOf(cities).getResultIntent());
        // The form joins the picks as area, then city, with a comma and no space.
        assertEquals("Jumeirah,Dubai", ((TextView) form.findViewById(R.id.pxr_sdk_city_area)).getText().toString());

        afterTapWindow();
        ((EditText) form.findViewById(R.id.pxr_sdk_mobile_number)).setText("0501234567");
        form.findViewById(R.id.pxr_sdk_save_addresses).performClick();

        waitFor(form::isFinishing);
        ProfileHandlers.Address saved = ProfileHandlers.data().addresses.get(user.uid).get(0);
        assertEquals("Home", saved.firstName);
        assertEquals("971501234567", saved.phoneNumber);
        assertEquals("Jumeirah", saved.districtName);
        // The first address this user adds is stored as the default.
        assertEquals("Y", saved.asDefault);
    }

    @Test
    public void anEditedAddressKeepsItsCityAndAreaWhenTheyAreNotPickedAgain() {
        ProfileHandlers.Address home = new ProfileHandlers.Address();
        home.id = "1";
        home.firstName = "Home";
        home.phoneNumber = "971501234567";
        home.cityId = "4-1";
        home.cityName = "Dubai";
        home.districtId = "5-2";
        home.districtName = "Jumeirah";
        home.addressLine1 = "Villa 12, Street 4";
        home.asDefault = "Y";
        ProfileHandlers.data().addresses.computeIfAbsent(user.uid, k -> new ArrayList<>()).add(home);
        // The screen's bean is built by a JSON round trip of the stub's address, so fields with
        // matching names carry over; "modify" set to 1 opens the form for editing.
        Intent edit = new Intent(RuntimeEnvironment.getApplication(), AddNewAddressActivity.class)
                .putExtra("shippingAddressRespsBean", GsonUtils.fromJson(GsonUtils.toJson(home), ShippingAddressResps.ShippingAddressRespsBean.class))
                .putExtra("modify", 1);
        AddNewAddressActivity form = Robolectric.buildActivity(AddNewAddressActivity.class, edit).setup().get();
        ((EditText) form.findViewById(R.id.pxr_sdk_recipient_name)).setText("Home sweet home");
        form.findViewById(R.id.pxr_sdk_save_addresses).performClick();

        waitFor(form::isFinishing);
        // The stub keeps this very object, so the edit is seen on home itself, with district
        // fields untouched.
        assertEquals("Home sweet home", home.firstName);
        assertEquals("5-2", home.districtId);
        assertEquals("Jumeirah", home.districtName);
    }

    @Test
    public void anEmailIsBoundOnItsScreenWithTheCodeMailedToItAndAnInvalidOneGetsNoCode() {
        // With no email on record, the screen binds a new one.
        user.email = null;
        ProfileUnBindEmailActivity screen = Robolectric.buildActivity(ProfileUnBindEmailActivity.class).setup().get();
        EditText email = screen.findViewById(R.id.edit_text_email);
        // An address with no top-level domain is refused with a toast, and no mail is recorded for
        // it.
        email.setText("screen.user@example");
        screen.findViewById(R.id.text_send).performClick();
        assertEquals("Please enter the correct email format.", ShadowToast.getTextOfLatestToast());
        assertEquals(null, ProfileHandlers.lastMail("screen.user@example"));

        afterTapWindow();
        email.setText("screen.user@example.com");
        screen.findViewById(R.id.text_send).performClick();
        // String.valueOf turns a missing toast into "null", so the check cannot throw before any
        // toast appears.
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Your validation request has been sent"));
        ((EditText) screen.findViewById(R.id.edit_text_verification_code)).setText(ProfileHandlers.lastMail("screen.user@example.com").code);
        // Submit is enabled only once the code field is filled, which may take a pass of the
        // looper.
        waitFor(() -> screen.findViewById(R.id.text_submit).isEnabled());
        afterTapWindow();
        screen.findViewById(R.id.text_submit).performClick();

        waitFor(() -> "screen.user@example.com".equals(user.email));
        waitFor(() -> "Your email is bound: screen.user@example.com".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Waits for the division list of screen and taps the row named name; the next screen it opens, if any. */
    private static Intent pick(Activity screen, String name) {
        ListView list = screen.findViewById(R.id.list_view);
        // The division list loads after the screen is built, so the wait ends only when the
        // adapter has at least one row.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(((DivisionQueryBean.DivisionRespsBean) list.getAdapter().getItem(i)).getName())) {
                // The click is given no view, with the position also used as the row id.
                list.performItemClick(null, i, i);
                // The screen the pick started, or null when the pick finishes the screen instead,
                // as with an area.
                return shadowOf(screen).getNextStartedActivity();
            }
        }
        // A name that is not in the list fails the test.
        throw new AssertionError("no " + name);
    }

    /** Types pin on the screen's secure number pad. */
    private static void type(Activity screen, String pin) throws Exception {
        GridSipEditText grid = screen.findViewById(R.id.grid_password);
        assertNotNull(grid);
        grid.showSecurityKeyboard();
        shadowOf(Looper.getMainLooper()).idle();
        // The keyboard controller sits in SipEditText's private field "controller", reached by
        // reflection; renaming that field breaks this helper.
        Field f = SipEditText.class.getDeclaredField("controller");
        f.setAccessible(true);
        SipKeyboardController keyboard = (SipKeyboardController) f.get(grid);
        for (char c : pin.toCharArray()) {
            // Each digit goes to the controller as its own text input, as one key press at a time.
            keyboard.onText(String.valueOf(c));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Repeated taps within a short time are dropped by the screens, as for a user. */
    private static void afterTapWindow() {
        // Only the looper's clock is moved here; nothing waits on real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    static void waitFor(BooleanSupplier condition) {
        // The deadline is wall-clock time, ten seconds from the first check.
        long end = System.currentTimeMillis() + 10000;
        // The condition is tried before any idling, so one that already holds returns at once.
        while (!condition.getAsBoolean()) {
            // Each round runs the main-thread work posted so far, such as callbacks from the stub
            // backend.
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) {
                // The latest toast goes into the message because the screens mostly report failed
                // calls that way.
                throw new AssertionError("timed out; last toast: " + ShadowToast.getTextOfLatestToast());
            }
            try {
                // A short real sleep gives background threads time to post their results.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
