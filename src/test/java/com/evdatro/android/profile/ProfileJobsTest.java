/*
 * Exercises the profile flows by calling presenters and HundunSDK APIs directly, with a backend
 * State user signed in to both the hundun session and the CGS Session before each test. Presenter
 * results come back through Recorder, a dynamic proxy of the presenter's View interface whose
 * await polls until the named callback has been recorded. Flows that need an identity check go
 * through identify, which launches the flow, answers its method and waits for the flow's result.
 * PINs are entered through typedPin, which types digits into a real secure keyboard field, and
 * right unwraps results.
 */
package com.evdatro.android.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.evdatro.android.hundun.ApiResult;
import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.hundun.HundunSDK;
import com.evdatro.android.hundun.abs.PasswordEditText;
import com.evdatro.android.hundun.dto.ServerAuthToken;
import com.evdatro.android.hundun.dto.TenantUID;
import com.evdatro.android.hundun.dto.identify.IdentifyEventType;
import com.evdatro.android.hundun.dto.identify.IdentifyHint;
import com.evdatro.android.hundun.dto.identify.IdentifyMethod;
import com.evdatro.android.hundun.dto.identify.IdentifyResult;
import com.evdatro.android.hundun.dto.identify.IdentifyResultType;
import com.evdatro.android.hundun.dto.member.HundunUser;
import com.evdatro.android.hundun.dto.tips.CommandResult;
import com.evdatro.android.hundun.dto.identify.OtpTicket;
import com.evdatro.android.hundun.dto.profile.EmailBindRequest;
import com.evdatro.android.hundun.dto.profile.SendByEmailResp;
import com.evdatro.android.hundun.dto.pwd.AccountPasswordResetInit;
import com.evdatro.android.hundun.dto.pwd.AccountPasswordResetResp;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.network.CGS;
import com.evdatro.android.network.CGSTestStart;
import com.evdatro.android.network.domain.value.CGSAccessKey;
import com.evdatro.android.network.domain.value.CGSAccessToken;
import com.evdatro.android.profile.domain.service.ApplicationService;
import com.evdatro.android.profile.domain.value.address.AddShippingAddressRequest;
import com.evdatro.android.profile.domain.value.address.DivisionQueryBean;
import com.evdatro.android.profile.domain.value.address.DivisionQueryRequest;
import com.evdatro.android.profile.presenter.AddressPresenter;
import com.evdatro.android.profile.presenter.ProfileUnBindEmailPresent;
import com.evdatro.android.profile.presenter.PwdPresenter;
import com.evdatro.android.session.Session;
import com.evdatro.android.session.domain.value.CurrentUserID;
import com.evdatro.android.webview.domain.value.ShippingAddressResps;
import com.evdatro.lego.android.base.utils.Utils;
import com.evdatro.stub.backend.Backend;
import com.evdatro.stub.backend.IdentityHandlers;
import com.evdatro.stub.backend.KycHandlers;
import com.evdatro.stub.backend.ProfileHandlers;
import com.evdatro.stub.backend.State;
import com.lorvatix.mobile.sipedit.SipEditText;
import com.lorvatix.mobile.sipedit.grid.GridSipEditText;
import com.lorvatix.mobile.sipkeyboard.SIPKeyboardType;
import com.lorvatix.mobile.sipkeyboard.SipKeyboardController;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/**
 * The profile jobs through their presenters and the hundun APIs the screens call, against the
 * stand-in backend: shipping addresses, the payment password (modify, reset), the avatar, binding
 * an email, changing the mobile number, turning on face pay, and deleting the account.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {
    /**
     * The user created in setup; tests seed its password, KYC state and email directly in the
     * backend records.
     */
    private State.User user;

    @Before
    public void signIn() {
        CGSTestStart.start();
        Utils.init(RuntimeEnvironment.getApplication());
        State st = Backend.state();
        // The user count makes the number unique: with 5 users already present it becomes
        // +971-521000005.
        user = st.addUser("+971-52" + (1000000 + st.users.size()), "Profile User");
        assertTrue(HundunSDK.sessionApi.loginWithAuthToken(TenantUID.with(user.uid),
                new ServerAuthToken(st.issueAuthToken(user.uid))).isRight());
        // Finds the backend session that the hundun login created for this uid, and signs the CGS
        // Session in with the same key and token so both layers act for one user. get throws if
        // the login created no session.
        State.Session session = st.sessions.values().stream().filter(s -> s.uid.equals(user.uid)).findFirst().get();
        assertTrue(Session.login2(CurrentUserID.with(user.uid), CGSAccessKey.with(session.accessKey),
                CGSAccessToken.with(session.accessToken)).isRight());
        // This static field is set by the reset test, so it is cleared here to stop a field from
        // an earlier test carrying over.
        PwdPresenter.saveGridSipEditText = null;
        // The test answers each method the identify flow asks for, in place of its screens.
        HundunSDK.identifyApi.observer(method -> { }, memo -> { });
    }

    @Test
    public void addressesAreAddedListedWithTheDefaultFirstChangedAndDeleted() {
        Recorder<AddressPresenter.View> view = new Recorder<>(AddressPresenter.View.class);
        // The presenter reports to the recorder's proxy, and each step below awaits the matching
        // View callback.
        AddressPresenter presenter = new AddressPresenter(new ApplicationService(), view.proxy);

        DivisionQueryRequest cities = new DivisionQueryRequest();
        cities.setBizId(presenter.getBizId());
        cities.setCountry("UAE");
        // Querying layer 4 with no parent returns Dubai first; layer 5 with Dubai's tid as parent
        // returns Jumeirah at index 1.
        cities.setLayer("4");
        presenter.queryDivision(cities);
        DivisionQueryBean.DivisionRespsBean dubai = ((DivisionQueryBean) view.await("queryDivisionSuccess")).getDivisionResps().get(0);
        assertEquals("Dubai", dubai.getName());
        DivisionQueryRequest areas = new DivisionQueryRequest();
        areas.setBizId(presenter.getBizId());
        areas.setCountry("UAE");
        areas.setLayer("5");
        areas.setPid(dubai.getTid());
        presenter.queryDivision(areas);
        DivisionQueryBean.DivisionRespsBean area = ((DivisionQueryBean) view.await("queryDivisionSuccess")).getDivisionResps().get(1);
        assertEquals("Jumeirah", area.getName());

        // Each add is awaited before the next, so Home, which is not default, is stored before
        // Office, which is.
        presenter.addShippingAddress(address(presenter, "Home", dubai.getTid(), area.getTid(), "N"));
        view.await("addShippingAddressSuccess");
        presenter.addShippingAddress(address(presenter, "Office", dubai.getTid(), area.getTid(), "Y"));
        view.await("addShippingAddressSuccess");
        presenter.queryShippingAddress();
        List<ShippingAddressResps.ShippingAddressRespsBean> list =
                ((ShippingAddressResps) view.await("queryShippingAddressSuccess")).getShippingAddressResps();
        // The query returns Home at index 0 with N and Office at index 1 with Y.
        assertEquals(2, list.size());
        assertEquals("N", list.get(0).getAsDefault());
        assertEquals("Y", list.get(1).getAsDefault());
        assertEquals("Jumeirah", list.get(1).getDistrictName());

        AddShippingAddressRequest change = address(presenter, "Home sweet home", dubai.getTid(), area.getTid(), "Y");
        // The id picks which stored address the modify replaces; Home is renamed and made default.
        change.setId(list.get(0).getId());
        presenter.modifyShippingAddress(change);
        view.await("modifyShippingAddressSuccess");
        presenter.deleteShippingAddress(list.get(1));
        view.await("deleteShippingAddressSuccess");
        presenter.queryShippingAddress();
        list = ((ShippingAddressResps) view.await("queryShippingAddressSuccess")).getShippingAddressResps();
        // Only the modified Home remains after Office is deleted, and it is now the default.
        assertEquals(1, list.size());
        assertEquals("Home sweet home", list.get(0).getFirstName());
        assertEquals("Y", list.get(0).getAsDefault());
    }

    @Test
    public void anAddressWithoutCityAndAreaIsRefusedWithTheReason() {
        Recorder<AddressPresenter.View> view = new Recorder<>(AddressPresenter.View.class);
        AddressPresenter presenter = new AddressPresenter(new ApplicationService(), view.proxy);

        // City and area are null, so the presenter must refuse before anything is stored.
        presenter.addShippingAddress(address(presenter, "Home", null, null, "N"));

        assertEquals("Please choose the city and area", ((ModelError) view.await("addShippingAddressFailed")).message);
        // getOrDefault covers a uid that has no address entry at all.
        assertTrue(ProfileHandlers.data().addresses.getOrDefault(user.uid, List.of()).isEmpty());
    }

    @Test
    public void aForgottenPasswordIsResetAfterAnSmsCode() throws Exception {
        // Seeds an existing payment password so that there is one to reset.
        IdentityHandlers.data().paymentPasswords.put(user.uid, "778899");
        Recorder<PwdPresenter.View> view = new Recorder<>(PwdPresenter.View.class);
        PwdPresenter presenter = new PwdPresenter(new ApplicationService(), view.proxy);
        // A UUID without dashes is 32 hex characters; the same token goes to both the init call
        // and pwdReset so the two are paired.
        String token = UUID.randomUUID().toString().replace("-", "");
        AccountPasswordResetResp init = right(HundunSDK.passwordApi.paymentPwdResetInit(new AccountPasswordResetInit(token)));
        assertEquals(IdentifyMethod.OTP, init.identifyHint.identifyMethods.get(0).method);

        // The OTP method is answered by sending a code and then verifying it with the code from
        // the last SMS sent to the user's mobile.
        IdentifyResult passed = identify(IdentifyEventType.FORGET_PASSWORD, init.identifyHint, () -> {
            OtpTicket otp = right(HundunSDK.identifyApi.sendOTP());
            return right(HundunSDK.identifyApi.verifyOTP(IdentityHandlers.lastSms(user.mobile).code, otp));
        });
        assertEquals(IdentifyResultType.pass, passed.result);
        // The new PIN is supplied twice, once through the static field and once as the argument.
        PwdPresenter.saveGridSipEditText = typedPin("135246");
        presenter.pwdReset(typedPin("135246"), init.ticket, token);

        assertEquals(true, view.await("checkSuccess"));
        // A fresh modify flow's password check passing with 135246 shows that the reset stored the
        // new PIN.
        assertEquals(IdentifyResultType.pass, verifyPassword(modifyInit().identifyHint, "135246").result);
    }

    @Test
    public void aPictureOnTheDeviceBecomesTheAvatarAndAMissingOneIsRefused() throws Exception {
        File picture = File.createTempFile("crop_", ".jpg");
        // Writes a few bytes so the file exists and can be read.
        Files.write(picture.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});

        ApiResult<HundunUser> avatar = HundunSDK.memberAccountApi.setAccountHeadImage(picture.getAbsolutePath());
        // A path with a suffix added names a file that does not exist, which gives the refusal
        // case.
        ApiResult<HundunUser> missing = HundunSDK.memberAccountApi.setAccountHeadImage(picture.getAbsolutePath() + ".gone");

        assertEquals(picture.toURI().toString(), right(avatar).getHeadLink());
        assertEquals("The picture could not be read.", missing.leftValue().unsafeGetValue().getMessage());
        // Reading the user back gives the same link, so the avatar was stored and not just
        // returned.
        assertEquals(picture.toURI().toString(), right(HundunSDK.memberAccountApi.getHundunUser()).getHeadLink());
    }

    @Test
    public void anEmailIsBoundWithTheCodeMailedToIt() {
        // Clearing the email means the bind starts from an account with no email.
        user.email = null;
        Recorder<ProfileUnBindEmailPresent.View> view = new Recorder<>(ProfileUnBindEmailPresent.View.class);
        ProfileUnBindEmailPresent present = new ProfileUnBindEmailPresent(view.proxy);

        present.sendByEmail("profile.user@example.com");
        SendByEmailResp sent = (SendByEmailResp) view.await("sendByEmailSuccess");
        EmailBindRequest request = new EmailBindRequest();
        request.email = "profile.user@example.com";
        request.ticket = sent.ticket;
        // The token is the call's second argument, read from last because await has already
        // removed the call from args.
        request.token = (String) view.last.get("sendByEmailSuccess")[1];
        // Picks a code that is certain to differ from the mailed one: 111111 if the mail holds
        // 000000, otherwise 000000.
        request.code = "000000".equals(ProfileHandlers.lastMail(request.email).code) ? "111111" : "000000";
        present.emailBind(request);
        assertEquals("The code is incorrect, please try again", ((HundunError) view.await("emailBindError")).getMessage());
        request.code = ProfileHandlers.lastMail(request.email).code;
        present.emailBind(request);

        assertNotNull(view.await("emailBindSuccess"));
        // The user record in State now holds the bound email.
        assertEquals("profile.user@example.com", user.email);
    }

    @Test
    public void facePayIsTurnedOnAfterThePasswordAndAFaceCheckWithinItsLimit() throws Exception {
        IdentityHandlers.data().paymentPasswords.put(user.uid, "343434");
        // A finished KYC and a stored password are set up before face pay is queried and opened.
        KycHandlers.kyc(user.uid).status = "KYC_FINISH";
        assertFalse(right(HundunSDK.facePayApi.facePayQuery()).openFlag);

        IdentifyHint hint = right(HundunSDK.facePayApi.facePayOpen()).identifyHint;
        // The hint from facePayOpen carries the ticket that the password check and the confirm
        // both use.
        assertEquals(IdentifyResultType.pass, verifyPassword(hint, "343434").result);
        File pkg = File.createTempFile("liveness", ".txt");
        // The file holds Base64 of a small JSON text; its upload id is then sent with the ticket
        // to confirm.
        Files.write(pkg.toPath(), java.util.Base64.getEncoder().encode("{\"frames\":2}".getBytes(java.nio.charset.StandardCharsets.UTF_8)));
        State.Session session = Backend.state().sessions.values().stream().filter(x -> x.uid.equals(user.uid)).findFirst().get();
        // Each unsafeGet throws if the upload failed or returned no body, which fails the test at
        // this point.
        String fileId = CGS.upload(pkg, CGSAccessToken.with(session.accessToken)).rightValue().unsafeGet().body.unsafeGet().value;
        CommandResult opened = right(HundunSDK.facePayApi.facePayOpenConfirm(hint.identifyTicket, fileId));

        assertEquals("action", opened.commandType);
        assertTrue(right(HundunSDK.facePayApi.facePayQuery()).openFlag);
        assertTrue(HundunSDK.facePayApi.facePayChange(new BigDecimal("200")).isRight());
        // compareTo ignores scale, so a stored 200.00 still equals 200.
        assertEquals(0, new BigDecimal("200").compareTo(right(HundunSDK.facePayApi.facePayQuery()).amountLimit.amount));
        assertEquals("The limit must be more than 0 and at most 500 AED.",
                HundunSDK.facePayApi.facePayChange(new BigDecimal("900")).leftValue().unsafeGetValue().getMessage());
    }

    // ------------------------------------------------------------------------------------------

    private static AddShippingAddressRequest address(AddressPresenter presenter, String name, String city, String area, String asDefault) {
        // Fills a request with a fixed phone and street line; city and area may be null to test
        // the refusal.
        AddShippingAddressRequest request = new AddShippingAddressRequest();
        request.setBizId(presenter.getBizId());
        request.setFirstName(name);
        request.setPhoneNumber("971501234567");
        request.setCityId(city);
        request.setDistrictId(area);
        request.setAddressLine1("Villa 12, Street 4");
        request.setAsDefault(asDefault);
        return request;
    }

    /** The value of a call that went through; a refused one fails the test with what the app would show. */
    private static <T> T right(ApiResult<T> result) {
        // Turns a refusal into a test failure carrying the error's show text, so failures read as
        // the app would report them.
        if (result.isLeft()) {
            throw new AssertionError(result.leftValue().unsafeGetValue().show());
        }
        return result.rightValue().unsafeGetValue();
    }

    private static AccountPasswordResetResp modifyInit() {
        // Starts a password-modify flow with a random token; only its identify hint is used.
        return right(HundunSDK.passwordApi.paymentPwdModifyInit(new AccountPasswordResetInit(UUID.randomUUID().toString())));
    }

    /** Runs the identify flow of hint with the payment password pin, as the password screen does. */
    private static IdentifyResult verifyPassword(IdentifyHint hint, String pin) throws Exception {
        // Wraps the typed field the way the password screen passes it to verifyPaymentPWD.
        PasswordEditText field = new PasswordEditText(typedPin(pin));
        return identify(IdentifyEventType.CHANGE_PASSWORD, hint,
                () -> right(HundunSDK.identifyApi.verifyPaymentPWD(field, hint.identifyTicket)));
    }

    /**
     * Lets a check throw checked exceptions, which a Supplier could not.
     */
    private interface Check {
        IdentifyResult run() throws Exception;
    }

    /** Launches the identify flow of hint, answers its method with check, and returns the flow's result. */
    private static IdentifyResult identify(IdentifyEventType type, IdentifyHint hint, Check check) throws Exception {
        // Receives the flow's final result through the launch callback, which may run later on
        // another thread.
        AtomicReference<IdentifyResult> result = new AtomicReference<>();
        assertTrue(HundunSDK.identifyApi.launch(type, hint, result::set).isRight());
        IdentifyResult answer = check.run();
        // A failed check cancels the flow and returns the check's own result without waiting, so a
        // wrong PIN returns at once instead of timing out.
        if (answer.result != IdentifyResultType.pass) {
            HundunSDK.identifyApi.cancel();
            return answer;
        }
        // A passing answer moves the flow on; its final result arrives through the callback, which
        // the test then waits for.
        HundunSDK.identifyApi.nextIdentify(answer);
        waitFor(() -> result.get() != null);
        return result.get();
    }

    /** A secure number pad field with the PIN typed on its keyboard. */
    private static GridSipEditText typedPin(String pin) throws Exception {
        // The field needs a live activity with it as content before its keyboard can be shown.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GridSipEditText field = new GridSipEditText(activity);
        activity.setContentView(field);
        field.setEncryptState(true);
        field.setSipKeyboardType(SIPKeyboardType.NUMBER_KEYBOARD);
        field.setOutputValueType(1);
        field.setCipherType(1);
        // The main looper is idled after showing the keyboard so that its setup runs before the
        // controller is read.
        field.showSecurityKeyboard();
        shadowOf(Looper.getMainLooper()).idle();
        // The controller is read by reflection from SipEditText's private field, so renaming that
        // field breaks this helper.
        Field f = SipEditText.class.getDeclaredField("controller");
        f.setAccessible(true);
        SipKeyboardController keyboard = (SipKeyboardController) f.get(field);
        // Sends each digit as a separate key press, as a user would tap them.
        for (char c : pin.toCharArray()) {
            keyboard.onText(String.valueOf(c));
        }
        return field;
    }

    /**
     * Polls the condition, idling the main looper each round and sleeping 10 ms between checks,
     * and fails after 10 seconds.
     */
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

    /** A presenter view that records each call with its arguments; await takes the latest one. */
    static final class Recorder<V> {
        /**
         * args holds calls that await has not consumed yet, last keeps the latest arguments of
         * each method for later reads, and calls counts invocations by name. The maps are
         * concurrent so the test thread can poll while the proxy records from whatever thread
         * calls the view.
         */
        final Map<String, Object[]> args = new ConcurrentHashMap<>();
        final Map<String, Object[]> last = new ConcurrentHashMap<>();
        final Map<String, Integer> calls = new ConcurrentHashMap<>();
        final V proxy;

        @SuppressWarnings("unchecked")
        Recorder(Class<V> type) {
            // The handler returns null for every method, so it suits View methods that return
            // void.
            proxy = (V) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, a) -> {
                // Entries are keyed by method name, so a newer call replaces an unconsumed earlier
                // one and overloads share one entry.
                args.put(m.getName(), a == null ? new Object[0] : a);
                last.put(m.getName(), a == null ? new Object[0] : a);
                calls.merge(m.getName(), 1, Integer::sum);
                return null;
            });
        }

        /** The first argument of the next call of method (null for one without arguments). */
        Object await(String method) {
            waitFor(() -> args.containsKey(method));
            // Removing the entry makes the next await of the same method wait for a new call.
            Object[] a = args.remove(method);
            return a.length == 0 ? null : a[0];
        }
    }
}
