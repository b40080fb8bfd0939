package com.evdatro.android.hundun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evdatro.android.hundun.dto.HundunRuntimeInfo;
import com.evdatro.android.hundun.dto.ServerAuthToken;
import com.evdatro.android.hundun.dto.TenantUID;
import com.evdatro.android.hundun.dto.member.HundunUser;
import com.evdatro.stub.backend.Backend;
import com.evdatro.stub.backend.State;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Calls through the SDK's API classes into the stand-in hundun_android library and the stand-in
 * backend behind it.
 */
@RunWith(RobolectricTestRunner.class)
public class HundunBridgeTest {

    private static final List<String> reported = new ArrayList<>();

    @BeforeClass
    public static void initialize() {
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
        String token = st.issueAuthToken(user.uid);

        ApiResult<HundunVoid> login = HundunSDK.sessionApi.loginWithAuthToken(TenantUID.with(user.uid), new ServerAuthToken(token));

        assertTrue(login.isRight());
        assertEquals(user.uid, HundunSDK.sessionApi.sessionCurrentTenantId().getOrElse(""));
        assertTrue(HundunSDK.sessionApi.isAvailable().unsafeGetRightValue());
        HundunUser me = HundunSDK.memberAccountApi.getHundunUser().rightValue().unsafeGetValue();
        assertEquals("Mona Lisa", me.getNickname());
        assertEquals("+971*****1234", me.getMaskedMobile());
        assertEquals(HundunSDK.UtilApi.getDeviceId().rightValue().unsafeGetValue().value, "device-1");
    }

    @Test
    public void aRefusedLoginIsAnErrorTheAppShowsAndIsReportedToTheHost() {
        reported.clear();

        ApiResult<HundunVoid> login = HundunSDK.sessionApi.loginWithAuthToken(TenantUID.with("10001"), new ServerAuthToken("sat_forged"));

        assertTrue(login.isLeft());
        HundunError error = login.leftValue().unsafeGetValue();
        assertEquals("401", error.getCode());
        assertTrue(error.show(), !error.getMessage().isEmpty() && error.show().startsWith(error.getMessage() + " ["));
        assertEquals(List.of("expired", "401"), reported);
        assertFalse(HundunSDK.sessionApi.isAvailable().unsafeGetRightValue());
    }

    @Test
    public void aCallTheBackendDoesNotServeAnswersAnError() {
        ApiResult<?> result = HundunSDK.txnApi.txnGetRemittance();

        assertTrue(result.isLeft());
        assertEquals("404", result.leftValue().unsafeGetValue().getCode());
        assertTrue(result.leftValue().unsafeGetValue().getMessage().contains("/personal/bill/list"));
    }

    @Test
    public void theGuardTokenReachesTheCallbackHandedToNativeCode() {
        List<String> updates = new ArrayList<>();
        HundunSDK.GuardApi.setGuardToken("gt-1");

        ApiResult<HundunVoid> started = HundunSDK.GuardApi.asyncUpdateTokenOnDemand(token -> updates.add(token.guardToken));

        assertTrue(started.isRight());
        assertEquals(List.of("gt-1"), updates);
        assertEquals("Pass", HundunSDK.GuardApi.checkLocalGuardStatus().rightValue().unsafeGetValue().checkResult);
        HundunSDK.GuardApi.clearGuardToken();
        assertEquals("NoToken", HundunSDK.GuardApi.checkLocalGuardStatus().rightValue().unsafeGetValue().checkResult);
    }
}
