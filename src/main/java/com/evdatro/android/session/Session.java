/*
 * Adapts the HundunSDK session API to Result values carrying ModelError. Reads of the current
 * tenant id and credential become a success or a "-100" error. Both login calls are folded through
 * loginResult, while logout and refresh fire the SDK call and always report success. currentAlias
 * builds a key-store alias from the host app, the current user id and the device id, so it depends
 * on currentUserId and on Env. No state is kept here, and the save methods hand their input back
 * unchanged.
 */
package com.evdatro.android.session;

import android.content.Context;
import android.text.TextUtils;

import com.evdatro.android.env.Env;
import com.evdatro.android.env.domain.value.DeviceID;
import com.evdatro.android.env.domain.value.HostApp;
import com.evdatro.android.hundun.ApiResult;
import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.hundun.HundunSDK;
import com.evdatro.android.hundun.HundunVoid;
import com.evdatro.android.hundun.dto.AccessKey;
import com.evdatro.android.hundun.dto.AccessToken;
import com.evdatro.android.hundun.dto.Credential;
import com.evdatro.android.hundun.dto.ServerAuthToken;
import com.evdatro.android.hundun.dto.TenantUID;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.network.domain.value.CGSAccessKey;
import com.evdatro.android.network.domain.value.CGSAccessToken;
import com.evdatro.android.security.KeyStoreHelper;
import com.evdatro.android.session.domain.value.CurrentUserID;
import com.evdatro.android.session.domain.value.SGSAuthToken;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.unbreakable.Tuple2;

@Deprecated
public class Session {

    public synchronized static void init(Context context) {
    }

    public static Result<ModelError, CurrentUserID> currentUserId() {
        // An absent tenant id becomes the empty string, so a missing id and an empty id both end
        // in the left branch with code "-100" and an empty message.
        String uid = HundunSDK.sessionApi.sessionCurrentTenantId().getOrElse("");
        if (!TextUtils.isEmpty(uid)) {
            return Result.lift(CurrentUserID.with(uid));
        } else {
            return Result.liftLeft(ModelError.with("-100", ""));
        }
    }

    public static Result<ModelError, KeyStoreHelper.Alias> currentAlias() {
        Result<ModelError, HostApp> hostAppResult = Env.findCurrentHostApp();
        Result<ModelError, CurrentUserID> currentUserIDResult = currentUserId();
        Result<ModelError, DeviceID> deviceIDResult = Env.findDeviceID();
        // The lambda gets the three success values and joins them with underscores; for host app
        // "a", user "u1" and device "d9" the alias is "a_u1_d9".
        return Result.map3(hostAppResult, currentUserIDResult, deviceIDResult, (hostApp, currentUserID, deviceID) -> {
            String alias = String.format("%s_%s_%s", hostApp.value, currentUserID.value, deviceID.value);
            return new KeyStoreHelper.Alias(alias);
        });
    }

    public static Result<ModelError, UserCredential> currentUserCredential() {
        // A missing credential falls back to a fresh Credential. Only accessKey decides success;
        // accessToken is wrapped as it is, whatever its value.
        Credential ret = HundunSDK.sessionApi.sessionCurrentCredential().getOrElse(new Credential());
        if (!TextUtils.isEmpty(ret.accessKey)) {
            return Result.lift(UserCredential.with(Tuple2.with(CGSAccessKey.with(ret.accessKey), CGSAccessToken.with(ret.accessToken))));
        } else {
            return Result.liftLeft(ModelError.with("-100", ""));
        }
    }

    public static Result<ModelError, CurrentUserID> saveCurrentUserId(CurrentUserID currentUserID) {
        // updateLocalCache stores nothing here, so saving just returns the given id as a success.
        updateLocalCache(currentUserID, null);
        return Result.lift(currentUserID);
    }

    public static Result<ModelError, UserCredential> saveUserCredential(CurrentUserID currentUserID, UserCredential userCredential) {
        updateLocalCache(currentUserID, userCredential);
        return Result.lift(userCredential);
    }

    @Deprecated
    public static Result<ModelError, Nothing> clearUserCredential() {
        return logout();
    }

    public static Result<ModelError, Nothing> logout() {
        // The SDK's outcome is not inspected; the caller always gets success.
        HundunSDK.sessionApi.logout();
        return Result.lift(Nothing.instance);
    }

    /**
     * Returns the SDK's refusal as the error (code, message and trace code of the server).
     */
    public static Result<ModelError, Nothing> login2(CurrentUserID uid, CGSAccessKey cgsAccessKey, CGSAccessToken cgsAccessToken) {
        return loginResult(HundunSDK.sessionApi.loginNormally(
                TenantUID.with(uid.value),
                AccessKey.with(cgsAccessKey.value),
                AccessToken.with(cgsAccessToken.value)
        ));
    }

    /**
     * Like login2, this returns the refusal of the auth-token login as the error.
     */
    public static Result<ModelError, Nothing> silentlyLogin(CurrentUserID uid, SGSAuthToken authToken) {
        return loginResult(HundunSDK.sessionApi.loginWithAuthToken(TenantUID.with(uid.value), new ServerAuthToken(authToken.value)));
    }

    /**
     * Maps an SDK result: a right value becomes success with Nothing, and a left HundunError
     * becomes a ModelError carrying its code, message and trace code.
     */
    private static Result<ModelError, Nothing> loginResult(ApiResult<HundunVoid> result) {
        if (result.isRight()) {
            return Result.lift(Nothing.instance);
        }
        // unsafeGetValue is reached only after isRight failed, so the left side is expected to
        // hold the error.
        HundunError e = result.leftValue().unsafeGetValue();
        // A missing trace code is passed as null, as is the last argument.
        return Result.liftLeft(ModelError.with(e.getCode(), e.getMessage(), e.traceCode.getOrElse(null), null));
    }

    public static Result<ModelError, Nothing> asyncRefreshSession() {
        // Only starts the refresh; success here does not mean the session was refreshed.
        HundunSDK.sessionApi.refreshSession();
        return Result.lift(Nothing.instance);
    }

    private synchronized static Nothing updateLocalCache(CurrentUserID userID, UserCredential userCredential) {
        return Nothing.instance;
    }

}
