/*
 * Drives the SDK's API facades under Robolectric against an in-process backend, whose State the
 * tests seed and read: users, issued auth tokens and session salts. The SDK is initialised once
 * per class in initialize, so every test shares one native layer and one session. A login in one
 * test can therefore still be in effect in the next unless that test logs out or is refused. The
 * host callback records what native code reports back, and it answers every sign or encrypt
 * request with a failure.
 */
package com.evdatro.android.hundun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.util.Base64;

import com.evdatro.android.hundun.abs.PasswordEditText;
import com.evdatro.android.hundun.api.RemittanceApi;
import com.evdatro.android.hundun.dto.HundunEncryptedPassword;
import com.evdatro.android.hundun.dto.HundunRuntimeInfo;
import com.evdatro.android.hundun.dto.ServerAuthToken;
import com.evdatro.android.hundun.dto.TenantUID;
import com.evdatro.android.hundun.dto.member.HundunUser;
import com.evdatro.stub.backend.Backend;
import com.evdatro.stub.backend.State;

import com.lorvatix.mobile.sipedit.SipEditText;
import com.lorvatix.mobile.sipedit.grid.GridSipEditText;
import com.lorvatix.mobile.sipkeyboard.SIPKeyboardType;
import com.lorvatix.mobile.sipkeyboard.SipKeyboardController;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;

import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Calls through the SDK's API classes into the stand-in hundun_android library and the stand-in
 * backend behind it.
 */
@RunWith(RobolectricTestRunner.class)
public class HundunBridgeTest {

    /**
     * Static because the callback that fills it is registered once in initialize and outlives each
     * test instance: it holds "expired" for each credential expiry and the head code of each
     * network error, in the order reported.
     */
    private static final List<String> reported = new ArrayList<>();

    @BeforeClass
    public static void initialize() {
        // The fourteen runtime fields are passed by position; the last, "device-1", is the id that
        // getDeviceId reads back in the login test.
        HundunRuntimeInfo info = new HundunRuntimeInfo("UAT", "", "PayBy", "1.0", "2.15", "en",
                "robolectric", "android", "35", "2.0", "1080", "2160", "NotRooted", "device-1");
        ApiResult<HundunVoid> result = HundunSDK.initApi.initialize(info, new HundunCallback() {
            @Override
            public void onCredentialExpired() {
                reported.add("expired");
            }

            @Override
            public void onNetworkError(String headCode, String respJson) {
                reported.add(headCode);
            }

            // Both host crypto hooks answer on the left, so any native step that asks the host to
            // sign or encrypt gets a failure instead of a value.
            @Override
            public HundunResult<String, String> sign(String plainText) {
                return HundunResult.left("no key");
            }

            @Override
            public HundunResult<String, String> encrypt(String plainText) {
                return HundunResult.left("no key");
            }
        });
        assertTrue(result.isRight());
    }

    @Test
    public void loginWithTheHostsTokenOpensASessionForThatUser() {
        State st = Backend.state();
        State.User user = st.addUser("+971500001234", "Mona Lisa");
        // The backend issues this token for the user's uid, and the login below pairs it with that
        // same uid as the tenant.
        String token = st.issueAuthToken(user.uid);

        ApiResult<HundunVoid> login = HundunSDK.sessionApi.loginWithAuthToken(TenantUID.with(user.uid), new ServerAuthToken(token));

        assertTrue(login.isRight());
        assertEquals(user.uid, HundunSDK.sessionApi.sessionCurrentTenantId().getOrElse(""));
        // After a login, the session reports itself available and the member API returns the
        // profile the backend holds, with the mobile masked.
        assertTrue(HundunSDK.sessionApi.isAvailable().unsafeGetRightValue());
        HundunUser me = HundunSDK.memberAccountApi.getHundunUser().rightValue().unsafeGetValue();
        assertEquals("Mona Lisa", me.getNickname());
        assertEquals("+971*****1234", me.getMaskedMobile());
        // The device id comes from the runtime info handed over in initialize, not from the
        // backend.
        assertEquals(HundunSDK.UtilApi.getDeviceId().rightValue().unsafeGetValue().value, "device-1");
    }

    @Test
    public void aRefusedLoginIsAnErrorTheAppShowsAndIsReportedToTheHost() {
        // The list is shared by every test, so it is cleared first; the assertion below then
        // expects exactly this login's two reports: the credential expiry, then the network error
        // with head code 401.
        reported.clear();

        // This token was never issued by the backend state, so the login is refused.
        ApiResult<HundunVoid> login = HundunSDK.sessionApi.loginWithAuthToken(TenantUID.with("10001"), new ServerAuthToken("sat_forged"));

        assertTrue(login.isLeft());
        HundunError error = login.leftValue().unsafeGetValue();
        assertEquals("401", error.getCode());
        // The first argument is the failure text; the check is that show() begins with the message
        // followed by " [", which opens the bracketed id.
        assertTrue(error.show(), !error.getMessage().isEmpty() && error.show().startsWith(error.getMessage() + " ["));
        assertEquals(List.of("expired", "401"), reported);
        // A refused login leaves no available session, whatever an earlier test left.
        assertFalse(HundunSDK.sessionApi.isAvailable().unsafeGetRightValue());
    }

    @Test
    public void aCallTheBackendDoesNotServeAnswersAnError() {
        // Called with no setup; the backend answers 404 for a path it does not serve and names the
        // path in the message.
        ApiResult<?> result = RemittanceApi.inst.checkUserAccount();

        assertTrue(result.isLeft());
        assertEquals("404", result.leftValue().unsafeGetValue().getCode());
        assertTrue(result.leftValue().unsafeGetValue().getMessage().contains("/remittance/aae/v1/auth/check-user-account"));
    }

    @Test
    public void theGuardTokenReachesTheCallbackHandedToNativeCode() {
        List<String> updates = new ArrayList<>();
        HundunSDK.GuardApi.setGuardToken("gt-1");

        // The update list is checked right after this call with no wait, so the callback must
        // already have run with the token set above.
        ApiResult<HundunVoid> started = HundunSDK.GuardApi.asyncUpdateTokenOnDemand(token -> updates.add(token.guardToken));

        assertTrue(started.isRight());
        assertEquals(List.of("gt-1"), updates);
        // With a token set, the local check reports "Pass"; after clearGuardToken it reports
        // "NoToken".
        assertEquals("Pass", HundunSDK.GuardApi.checkLocalGuardStatus().rightValue().unsafeGetValue().checkResult);
        HundunSDK.GuardApi.clearGuardToken();
        assertEquals("NoToken", HundunSDK.GuardApi.checkLocalGuardStatus().rightValue().unsafeGetValue().checkResult);
    }

    @Test
    public void aPasswordIsEncryptedWithASaltTheBackendIssuedToTheSession() throws Exception {
        State st = Backend.state();
        State.User user = st.addUser("+971500005678", "Pay Er");
        assertTrue(HundunSDK.sessionApi.loginWithAuthToken(TenantUID.with(user.uid),
                new ServerAuthToken(st.issueAuthToken(user.uid))).isRight());
        // The PIN goes in through the secure keyboard key by key, as a user would type it, rather
        // than through setText.
        GridSipEditText field = typedPin("135790");

        HundunEncryptedPassword encrypted =
                HundunSDK.fidoApi.getSaltAndEncryptedPwd(new PasswordEditText(field)).unsafeGetRightValue();

        // salts maps each issued salt to its uid, so the loop keeps the key whose value is this
        // user's uid (the last one, if several match); it stays null if none does.
        String salt = null;
        for (java.util.Map.Entry<String, String> e : st.salts.entrySet()) {
            if (e.getValue().equals(user.uid)) {
                salt = e.getKey();
            }
        }
        // The encrypted value is two Base64 parts joined by '^': the ciphertext first, then the
        // client random.
        String[] parts = encrypted.value.split("\\^");
        byte[] clientRandom = Base64.decode(parts[1], Base64.NO_WRAP);
        // The AES-128 key is the first 16 bytes of SHA-256 over the salt's UTF-8 bytes followed by
        // the client random; the IV is the first 16 bytes of SHA-256 over the client random alone.
        MessageDigest sha256 = MessageDigest.getInstance("SHA-256");
        sha256.update(salt.getBytes(StandardCharsets.UTF_8));
        sha256.update(clientRandom);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Arrays.copyOf(sha256.digest(), 16), "AES"),
                new IvParameterSpec(Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(clientRandom), 16)));
        // The plaintext must be the 20-byte SHA-1 digest of the PIN's UTF-8 bytes; Arrays.toString
        // lets assertEquals compare the two arrays by content.
        assertEquals(Arrays.toString(MessageDigest.getInstance("SHA-1").digest("135790".getBytes(StandardCharsets.UTF_8))),
                Arrays.toString(cipher.doFinal(Base64.decode(parts[0], Base64.NO_WRAP))));

        // After logout the same field still holds the PIN, yet the call now fails with code 401.
        HundunSDK.sessionApi.logout();
        HundunResult<HundunError, HundunEncryptedPassword> signedOut =
                HundunSDK.fidoApi.getSaltAndEncryptedPwd(new PasswordEditText(field));
        assertEquals("401", signedOut.unsafeGetLeftValue().getCode());
    }

    /** A secure number pad field with the PIN typed on its keyboard. */
    private static GridSipEditText typedPin(String pin) throws Exception {
        // setup() brings the activity up to resumed, so the field is attached to a window before
        // its keyboard is shown.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GridSipEditText field = new GridSipEditText(activity);
        activity.setContentView(field);
        field.setEncryptState(true);
        field.setSipKeyboardType(SIPKeyboardType.NUMBER_KEYBOARD);
        field.setOutputValueType(1);
        field.setCipherType(1);
        field.showSecurityKeyboard();
        // Idles the main looper so that anything showSecurityKeyboard queued has run before keys
        // are typed.
        ShadowLooper.idleMainLooper();
        // The controller is a private field of SipEditText, read by reflection so keys can be
        // pressed directly; the cast below fails if the field's type changes.
        Field f = SipEditText.class.getDeclaredField("controller");
        f.setAccessible(true);
        SipKeyboardController keyboard = (SipKeyboardController) f.get(field);
        // Each digit is sent as one key's text, in order.
        for (char c : pin.toCharArray()) {
            keyboard.onText(String.valueOf(c));
        }
        return field;
    }
}
