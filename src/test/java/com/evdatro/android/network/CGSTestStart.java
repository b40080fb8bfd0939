package com.evdatro.android.network;

import static org.junit.Assert.assertTrue;

import com.evdatro.android.hundun.ApiResult;
import com.evdatro.android.hundun.HundunCallback;
import com.evdatro.android.hundun.HundunResult;
import com.evdatro.android.hundun.HundunSDK;
import com.evdatro.android.hundun.HundunVoid;
import com.evdatro.android.hundun.dto.HundunRuntimeInfo;
import com.evdatro.android.network.domain.value.CGSRequestHeader;
import com.evdatro.android.unbreakable.AList;
import com.evdatro.stub.backend.Backend;

/**
 * Starts what a CGS call needs, once per sandbox: the stand-in backend (and with it its HTTPS door
 * and the server root setting), the hundun runtime the server env comes from, and CGS with a
 * device id header. Call it from a test's @Before (the application exists only then).
 */
public final class CGSTestStart {
    private static boolean started;

    private CGSTestStart() {
    }

    public static synchronized void start() {
        if (started) {
            return;
        }
        started = true;
        Backend.state();
        HundunRuntimeInfo info = new HundunRuntimeInfo("UAT", "", "PayBy", "1.0", "2.15", "en",
                "robolectric", "android", "35", "2.0", "1080", "2160", "NotRooted", "device-1");
        ApiResult<HundunVoid> initialized = HundunSDK.initApi.initialize(info, new HundunCallback() {
            @Override
            public void onCredentialExpired() {
            }

            @Override
            public void onNetworkError(String headCode, String respJson) {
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
        assertTrue(initialized.isRight());
        CGS.init(AList.lift(CGSRequestHeader.deviceId("device-1")));
    }
}
