/*
 * Wraps session login, logout, status, credential and tenant queries. Some calls use this class's
 * own natives from hundun_android, and others delegate to HundunSDKNaive. Each HundunResult is
 * wrapped directly, parsed with result(Class), or mapped to a Boolean.
 */
package com.evdatro.android.hundun.api;

import com.evdatro.android.hundun.ApiResult;
import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.hundun.HundunResult;
import com.evdatro.android.hundun.HundunVoid;
import com.evdatro.android.hundun.dto.AccessKey;
import com.evdatro.android.hundun.dto.AccessToken;
import com.evdatro.android.hundun.dto.Credential;
import com.evdatro.android.hundun.dto.ServerAuthToken;
import com.evdatro.android.hundun.dto.TenantUID;
import com.evdatro.android.hundun.naive.HundunSDKNaive;
import com.evdatro.android.hundun.utils.GsonUtils;

public final class SessionApi {

    public static final SessionApiBridge inst;

    static {
        System.loadLibrary("hundun_android");
        inst = new SessionApiBridge();
    }

    private SessionApi () {}

    public static final class SessionApiBridge {

        private SessionApiBridge () {}

        @Deprecated
        public ApiResult<HundunVoid> loginNormally(TenantUID tenantUID, AccessKey accessKey, AccessToken accessToken) {
            // Each wrapper's value field is read here, so a null tenantUID, accessKey or
            // accessToken throws NullPointerException before the native login runs; the three
            // values are serialized together through LoginJson.
            return ApiResult.create(naiveLoginNormally(GsonUtils.toJson(new LoginJson(tenantUID.value, accessKey.value, accessToken.value))));
        }

        public ApiResult<HundunVoid> logout() {
            return ApiResult.create(SessionApi.logout());
        }

        public HundunResult<HundunError, Boolean> isAvailable() {
            // The native reports availability as a String, and only an exact, case-sensitive
            // "true" maps to true, so "TRUE" or "1" yields false.
            return naiveIsAvailable().format(String.class).map(s -> s.equals("true"));
        }

        public ApiResult<HundunVoid> loginWithAuthToken(TenantUID tenantUID, ServerAuthToken journeyJWT) {
            // Unlike loginNormally, this goes through HundunSDKNaive rather than a native declared
            // in this class.
            return HundunSDKNaive.loginWithAuthToken(tenantUID, journeyJWT).create();
        }

        @Deprecated
        public ApiResult<Credential> sessionCurrentCredential() {
            return SessionApi.sessionCurrentCredential().result(Credential.class);
        }

        public ApiResult<String> sessionCurrentTenantId() {
            return HundunSDKNaive.sessionCurrentTenantId().result(String.class);
        }

        public ApiResult<HundunVoid> refreshSession() {
            return HundunSDKNaive.refreshSession().create();
        }
    }


    /**
     * Exists only to be serialized by GsonUtils.toJson for naiveLoginNormally; it has no behaviour
     * of its own.
     */
    private static class LoginJson {
        String tenantUid;
        String accessKey;
        String accessToken;

        public LoginJson ( String uid, String accessKey, String accessToken) {
            this.tenantUid = uid;
            this.accessKey = accessKey;
            this.accessToken = accessToken;
        }
    }

    /**
     * These natives are package-private rather than private, so other classes in this package can
     * call them directly.
     */
    static native HundunResult<HundunError, String> sessionCurrentCredential();

    static native HundunResult<HundunError, HundunVoid> logout();

    static native HundunResult<HundunError, String> naiveIsAvailable();

    static native HundunResult<HundunError, HundunVoid> naiveLoginNormally(String loginJson);

}
