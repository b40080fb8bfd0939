/*
 * Sends push-token registrations to native code, one plain save and a V2 pair for login and
 * logout, each packing its arguments into SavePushTokenRequest JSON.
 */
package com.evdatro.android.hundun.api;

import com.evdatro.android.hundun.ApiResult;
import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.hundun.HundunResult;
import com.evdatro.android.hundun.HundunVoid;
import com.evdatro.android.hundun.dto.push.SavePushTokenRequest;
import com.evdatro.android.hundun.utils.GsonUtils;

public class PushApi {
    static {
        System.loadLibrary("hundun_android");
    }

    private PushApi() {
    }

    public static PushApi inst = new PushApi();

    public ApiResult<HundunVoid> savePushToken(String pushTokenType, String pushToken) {
        SavePushTokenRequest request = new SavePushTokenRequest();
        request.pushTokenType = pushTokenType;
        request.pushToken = pushToken;
        // Results carry no data, so create() is used instead of createObj.
        return naiveSavePushToken(GsonUtils.toJson(request)).create();
    }

    public ApiResult<HundunVoid> saveV2PushTokenLogin(String pushTokenType, String pushToken) {
        SavePushTokenRequest request = new SavePushTokenRequest();
        request.pushTokenType = pushTokenType;
        request.pushToken = pushToken;
        // Same request shape as savePushToken, sent to a separate V2 login native function.
        return naiveSaveV2PushTokenLogin(GsonUtils.toJson(request)).create();
    }

    public ApiResult<HundunVoid> saveV2PushTokenLogout(String pushTokenType) {
        SavePushTokenRequest request = new SavePushTokenRequest();
        request.pushTokenType = pushTokenType;
        // Only the token type is set, so the token field is left at its default in the JSON sent
        // on logout.
        return naiveSaveV2PushTokenLogout(GsonUtils.toJson(request)).create();
    }

    private static native HundunResult<HundunError, HundunVoid> naiveSavePushToken(String data);

    private static native HundunResult<HundunError, HundunVoid> naiveSaveV2PushTokenLogin(String data);

    private static native HundunResult<HundunError, HundunVoid> naiveSaveV2PushTokenLogout(String data);

}
